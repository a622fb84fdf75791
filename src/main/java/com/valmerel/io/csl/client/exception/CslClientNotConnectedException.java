/*
 * Not-connected error for the CSL client, built on the general NotConnectedException rather than
 * on CslClientIoException; its four constructors cover no arguments, message, cause, and message
 * with cause, each passing them unchanged to the superclass.
 */
package com.valmerel.io.csl.client.exception;

import com.valmerel.iclc.io.conn.exception.NotConnectedException;

/**
 * CSL client exception indicating an expected connection has not been established.
 */
public final class CslClientNotConnectedException extends NotConnectedException
{
	// ---------------------------------------------------------------------------------------------
	// :: Ctor
	// ---------------------------------------------------------------------------------------------

	public CslClientNotConnectedException()
	{
		super();
	}

	public CslClientNotConnectedException(final String message, final Throwable cause)
	{
		super(message, cause);
	}

	public CslClientNotConnectedException(final String message)
	{
		super(message);
	}

	public CslClientNotConnectedException(final Throwable cause)
	{
		super(cause);
	}
}
