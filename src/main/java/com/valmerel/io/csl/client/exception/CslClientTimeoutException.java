package com.valmerel.io.csl.client.exception;

/**
 * CSL client exception indicating that a time out occurred waiting for a response.
 */
public final class CslClientTimeoutException extends CslClientIoException
{
	// ---------------------------------------------------------------------------------------------
	// :: Ctor
	// ---------------------------------------------------------------------------------------------

	public CslClientTimeoutException()
	{
		// There is no cause; a timeout is the absence of a response, not a failed call.
		super();
	}

	public CslClientTimeoutException(final String message)
	{
		super(message);
	}
}
