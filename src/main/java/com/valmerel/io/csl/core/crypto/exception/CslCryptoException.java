/*
 * Common base for the crypto layer's exceptions, extending CslException, so one catch of it covers
 * init, key and crypto system failures.
 */
package com.valmerel.io.csl.core.crypto.exception;

import com.valmerel.io.csl.core.exception.CslException;

public class CslCryptoException extends CslException
{
	public CslCryptoException()
	{
	}


	public CslCryptoException(final String message, final Throwable cause)
	{
		super(message, cause);
	}


	public CslCryptoException(final String message)
	{
		super(message);
	}


	public CslCryptoException(final Throwable cause)
	{
		super(cause);
	}
}
