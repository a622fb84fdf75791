/*
 * Signals a failed core crypto context setup; a message can only be given together with a cause.
 */
package com.valmerel.io.csl.core.crypto.exception;

public final class CslCryptoInitException extends CslCryptoException
{
	public CslCryptoInitException()
	{
	}


	public CslCryptoInitException(final String message, final Throwable cause)
	{
		super(message, cause);
	}


	public CslCryptoInitException(final Throwable cause)
	{
		super(cause);
	}
}
