/*
 * Creates a core crypto context; a CslCryptoInitException signals that its setup failed.
 */
package com.valmerel.io.csl.core.crypto.context;

import com.valmerel.io.csl.core.crypto.exception.CslCryptoInitException;

public interface ICslCoreCryptoContextFactory
{
	/**
	 * @throws CslCryptoInitException
	 */
	ICslCoreCryptoContext createCoreCryptoContext() throws CslCryptoInitException;
}
