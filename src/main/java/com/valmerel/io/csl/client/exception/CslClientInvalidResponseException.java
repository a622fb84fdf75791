/*
 * Client I/O error for a response that could not be accepted; its constructors take a message,
 * with or without a cause, and forward both unchanged to CslClientIoException, which callers can
 * catch instead.
 */
package com.valmerel.io.csl.client.exception;

/**
 * CSL client exception indicating a bad response has been received.
 */
public final class CslClientInvalidResponseException extends CslClientIoException
{
	// ---------------------------------------------------------------------------------------------
	// :: Ctor
	// ---------------------------------------------------------------------------------------------

	public CslClientInvalidResponseException(final String message)
	{
		super(message);
	}

	public CslClientInvalidResponseException(final String message, final Throwable cause)
	{
		super(message, cause);
	}
}
