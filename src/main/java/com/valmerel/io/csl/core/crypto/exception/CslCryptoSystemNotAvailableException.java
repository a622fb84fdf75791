/*
 * Crypto exception with no cause constructor; it carries at most a message.
 */
package com.valmerel.io.csl.core.crypto.exception;

public final class CslCryptoSystemNotAvailableException extends CslCryptoException
{
	public CslCryptoSystemNotAvailableException()
	{
	}


	public CslCryptoSystemNotAvailableException(final String message)
	{
		super(message);
	}
}
