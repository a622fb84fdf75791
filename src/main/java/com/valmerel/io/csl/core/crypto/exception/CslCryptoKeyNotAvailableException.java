/*
 * Declared by key lookups that cannot deliver a key; the context factory catches it while opening
 * the base session and rewraps it.
 */
package com.valmerel.io.csl.core.crypto.exception;

public final class CslCryptoKeyNotAvailableException extends CslCryptoException
{
	public CslCryptoKeyNotAvailableException()
	{
	}


	public CslCryptoKeyNotAvailableException(final String message, final Throwable cause)
	{
		super(message, cause);
	}


	public CslCryptoKeyNotAvailableException(final String message)
	{
		super(message);
	}
}
