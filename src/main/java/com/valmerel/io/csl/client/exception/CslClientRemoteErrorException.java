package com.valmerel.io.csl.client.exception;

import com.valmerel.io.csl.core.frame.CslErrorCode;

/**
 * CSL client exception indicating the remote side reported an error.
 */
public final class CslClientRemoteErrorException extends CslClientIoException
{
	// ---------------------------------------------------------------------------------------------
	// :: Members
	// ---------------------------------------------------------------------------------------------

	/**
	 * Remote error detected.
	 */
	private final CslErrorCode errorCode;


	// ---------------------------------------------------------------------------------------------
	// :: Ctor
	// ---------------------------------------------------------------------------------------------

	/**
	 * Constructing a new exception.
	 *
	 * @param errorCode The remote error code.
	 */
	public CslClientRemoteErrorException(final CslErrorCode errorCode)
	{
		// The message is "EC: " plus the code's string form. A null code gives "EC: null" and is
		// still stored.
		super("EC: " + errorCode);

		// Kept so callers can branch on the code without parsing the message.
		this.errorCode = errorCode;
	}


	// ---------------------------------------------------------------------------------------------
	// :: Public functionality
	// ---------------------------------------------------------------------------------------------

	public final CslErrorCode getErrorCode()
	{
		return errorCode;
	}
}
