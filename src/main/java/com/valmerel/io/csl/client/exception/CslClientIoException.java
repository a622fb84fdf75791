package com.valmerel.io.csl.client.exception;

import com.valmerel.io.csl.core.exception.CslException;

/**
 * CSL client exception base type.
 */
public class CslClientIoException extends CslException
{
	// ---------------------------------------------------------------------------------------------
	// :: Ctor
	// ---------------------------------------------------------------------------------------------

	/**
	 * Constructing a new exception.
	 */
	public CslClientIoException()
	{
		// All four constructors pass straight to CslException, so message and cause handling
		// follow that type.
		super();
	}

	/**
	 * Constructing a new exception.
	 *
	 * @param message Optional description.
	 * @param cause Cause of this exception, optional.
	 */
	public CslClientIoException(final String message, final Throwable cause)
	{
		// Either argument may be null, as the javadoc marks both optional.
		super(message, cause);
	}

	/**
	 * Constructing a new exception.
	 *
	 * @param message Exception description.
	 */
	public CslClientIoException(final String message)
	{
		super(message);
	}

	/**
	 * Constructing a new exception.
	 *
	 * @param cause Cause of this exception.
	 */
	public CslClientIoException(final Throwable cause)
	{
		super(cause);
	}
}
