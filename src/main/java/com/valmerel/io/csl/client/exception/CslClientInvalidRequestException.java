/*
 * Client I/O error for a rejected request; both constructors only forward to CslClientIoException,
 * so callers catching that base type also catch this one.
 */
package com.valmerel.io.csl.client.exception;

/**
 * CSL client exception indicating a bad request has been submitted.
 */
public final class CslClientInvalidRequestException extends CslClientIoException
{
	// ---------------------------------------------------------------------------------------------
	// :: Ctor
	// ---------------------------------------------------------------------------------------------

	public CslClientInvalidRequestException(String message, final Throwable cause)
	{
		super(message, cause);
	}

	public CslClientInvalidRequestException(final Throwable cause)
	{
		super(cause);
	}
}
