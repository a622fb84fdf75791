/*
 * gives the top-level factories of the core layer. The frame codec factory it creates is passed to
 * the other two creators, so it must be created first.
 */
package com.valmerel.io.csl.core;

import com.valmerel.io.csl.core.context.ICslCoreIoContextFactory;
import com.valmerel.io.csl.core.crypto.context.ICslCoreCryptoContextFactory;
import com.valmerel.io.csl.core.crypto.exception.CslCryptoException;
import com.valmerel.io.csl.core.frame.codec.ICslFrameCodecFactory;

public interface ICslCoreFactory {

	public abstract ICslFrameCodecFactory createFrameCodecFactory();

	/**
	 * unlike the I/O context factory, creating the crypto context factory can also fail with
	 * CslCryptoException.
	 */
	public abstract ICslCoreCryptoContextFactory createCoreCryptoContextFactory(ICslFrameCodecFactory frameCodecFact)
			throws IllegalArgumentException, CslCryptoException;

	public abstract ICslCoreIoContextFactory createCoreIoContextFactory(ICslFrameCodecFactory frameCodecFact)
			throws IllegalArgumentException;
}
