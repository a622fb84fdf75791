/*
 * keeps a frame codec factory, a timeout factory and a timestamp provider, checked once at
 * construction and reused on every call. Each createCoreIoContext call pairs the caller's crypto
 * context with codecs taken from the factory and a validator created for that call.
 */
package com.valmerel.io.csl.core.context.impl;

import com.valmerel.iclc.utils.lang.ArgUtils;
import com.valmerel.iclc.utils.time.ITimeoutFactory;
import com.valmerel.iclc.utils.time.ITimestampProvider;
import com.valmerel.io.csl.core.context.ICslCoreIoContext;
import com.valmerel.io.csl.core.context.ICslCoreIoContextFactory;
import com.valmerel.io.csl.core.crypto.context.ICslCoreCryptoContext;
import com.valmerel.io.csl.core.frame.codec.ICslFrameCodecFactory;
import com.valmerel.io.csl.core.frame.impl.DefaultCslFrameValidator;

public final class DefaultCslCoreIoContextFactory implements ICslCoreIoContextFactory {
	
	protected final ICslFrameCodecFactory frameCodecFactory;
	protected final ITimeoutFactory timeoutFactory;
	protected final ITimestampProvider timestampProvider;
	
	public DefaultCslCoreIoContextFactory(ICslFrameCodecFactory frameCodecFactory,
			ITimeoutFactory timeoutFactory, ITimestampProvider timestampProvider) throws IllegalArgumentException {
		ArgUtils.assertNotNull(frameCodecFactory);
		ArgUtils.assertNotNull(timeoutFactory);
		ArgUtils.assertNotNull(timestampProvider);
		
		this.frameCodecFactory = frameCodecFactory;
		this.timeoutFactory = timeoutFactory;
		this.timestampProvider = timestampProvider;
	}
	
	@Override
	public final ICslCoreIoContext createCoreIoContext(ICslCoreCryptoContext context) throws IllegalArgumentException {
		// a null crypto context is rejected before any codec or validator is created.
		ArgUtils.assertNotNull(context);
		
		// a new validator is created on every call, so two contexts never share one.
		DefaultCslFrameValidator frameValidator = new DefaultCslFrameValidator();
		
		// the codec factory is asked for both codecs on every call, so whether contexts share
		// codec instances depends on that factory. The timeout factory and timestamp provider are
		// the same instances in every context built here.
		return new DefaultCslCoreIoContext(context, frameCodecFactory.createErrorCodeCodec(),
				frameCodecFactory.createCipheredFrameCodec(), frameValidator, timeoutFactory, timestampProvider);
	}
}
