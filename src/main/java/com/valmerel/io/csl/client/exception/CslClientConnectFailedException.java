/*
 * Connection-failure exception for the CSL client, a ConnectFailedException subtype whose two
 * constructors pass a message and cause, or a cause alone, straight to the superclass.
 */
package com.valmerel.io.csl.client.exception;

import com.valmerel.iclc.io.conn.exception.ConnectFailedException;

public class CslClientConnectFailedException extends ConnectFailedException
{
	// ---------------------------------------------------------------------------------------------
	// :: Ctor
	// ---------------------------------------------------------------------------------------------

	public CslClientConnectFailedException(final String message, final Throwable cause)
	{
		super(message, cause);
	}

	public CslClientConnectFailedException(final Throwable cause)
	{
		super(cause);
	}
}
