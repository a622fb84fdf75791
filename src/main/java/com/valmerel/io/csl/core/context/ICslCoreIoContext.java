/*
 * gathers what frame input and output code reads from one place: the crypto context, the ciphered
 * frame and error code codecs, a frame validator, and the timeout and timestamp sources. The
 * interface offers only getters, so how and when these are set is left to implementations.
 */
package com.valmerel.io.csl.core.context;

import com.valmerel.iclc.utils.time.ITimeoutFactory;
import com.valmerel.iclc.utils.time.ITimestampProvider;
import com.valmerel.io.csl.core.crypto.context.ICslCoreCryptoContext;
import com.valmerel.io.csl.core.frame.ICslFrameValidator;
import com.valmerel.io.csl.core.frame.codec.ICslCipheredFrameCodec;
import com.valmerel.io.csl.core.frame.codec.ICslErrorCodeCodec;

public interface ICslCoreIoContext {
	
	public abstract ICslCoreCryptoContext getCoreCryptoContext();

	public abstract ICslCipheredFrameCodec getCipheredFrameCodec();

	public abstract ICslFrameValidator getFrameValidator();

	public abstract ICslErrorCodeCodec getErrorCodeCodec();
	
	public abstract ITimeoutFactory getTimeoutFactory();

	public abstract ITimestampProvider getTimestampProvider();
}
