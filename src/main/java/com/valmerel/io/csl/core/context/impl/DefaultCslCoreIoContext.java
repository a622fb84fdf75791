/*
 * holds the six collaborators of an I/O context in final fields. The constructor checks each one
 * against null before storing any of them, and each getter returns its stored reference unchanged,
 * so the set of collaborators cannot change after construction.
 */
package com.valmerel.io.csl.core.context.impl;

import com.valmerel.iclc.model.core.pojo.AbstractSimplePojo;
import com.valmerel.iclc.utils.lang.ArgUtils;
import com.valmerel.iclc.utils.time.ITimeoutFactory;
import com.valmerel.iclc.utils.time.ITimestampProvider;
import com.valmerel.io.csl.core.context.ICslCoreIoContext;
import com.valmerel.io.csl.core.crypto.context.ICslCoreCryptoContext;
import com.valmerel.io.csl.core.frame.ICslFrameValidator;
import com.valmerel.io.csl.core.frame.codec.ICslCipheredFrameCodec;
import com.valmerel.io.csl.core.frame.codec.ICslErrorCodeCodec;

public final class DefaultCslCoreIoContext extends AbstractSimplePojo implements ICslCoreIoContext {

	protected final ICslCoreCryptoContext coreCryptoContext;
	protected final ICslCipheredFrameCodec cipheredFrameCodec;
	protected final ICslErrorCodeCodec ecCodec;
	protected final ICslFrameValidator frameValidator;
	protected final ITimeoutFactory timeoutFactory;
	protected final ITimestampProvider timestampProvider;

	/**
	 * the parameter order differs from the field order, with ecCodec second and before
	 * cipheredFrameCodec. Every parameter has a distinct type, so swapping two arguments fails to
	 * compile rather than silently mixing them up.
	 */
	public DefaultCslCoreIoContext(ICslCoreCryptoContext coreCryptoContext, ICslErrorCodeCodec ecCodec,
			ICslCipheredFrameCodec cipheredFrameCodec, ICslFrameValidator frameValidator,
			ITimeoutFactory timeoutFactory, ITimestampProvider timestampProvider) throws IllegalArgumentException {
		// all six checks run before any assignment, so a null argument stops construction. Once an
		// instance exists, none of the getters below can return null.
		ArgUtils.assertNotNull(coreCryptoContext);
		ArgUtils.assertNotNull(ecCodec);
		ArgUtils.assertNotNull(cipheredFrameCodec);
		ArgUtils.assertNotNull(frameValidator);
		ArgUtils.assertNotNull(timeoutFactory);
		ArgUtils.assertNotNull(timestampProvider);

		this.coreCryptoContext = coreCryptoContext;
		this.cipheredFrameCodec = cipheredFrameCodec;
		this.ecCodec = ecCodec;
		this.frameValidator = frameValidator;
		this.timeoutFactory = timeoutFactory;
		this.timestampProvider = timestampProvider;
	}

	/**
	 * the getters are final and return the same references that were passed to the constructor,
	 * not copies.
	 */
	@Override
	public final ICslCoreCryptoContext getCoreCryptoContext() {
		return coreCryptoContext;
	}

	@Override
	public final ICslCipheredFrameCodec getCipheredFrameCodec() {
		return cipheredFrameCodec;
	}

	@Override
	public final ICslFrameValidator getFrameValidator() {
		return frameValidator;
	}

	@Override
	public final ICslErrorCodeCodec getErrorCodeCodec() {
		// the error code codec is stored in the field ecCodec.
		return ecCodec;
	}

	@Override
	public final ITimeoutFactory getTimeoutFactory() {
		return timeoutFactory;
	}

	@Override
	public final ITimestampProvider getTimestampProvider() {
		return timestampProvider;
	}
}
