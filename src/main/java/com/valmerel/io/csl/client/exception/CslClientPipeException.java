/*
 * Client I/O error that only wraps an IOException, so every instance is built from an underlying
 * I/O failure.
 */
package com.valmerel.io.csl.client.exception;

import java.io.IOException;

public final class CslClientPipeException extends CslClientIoException
{
	// ---------------------------------------------------------------------------------------------
	// :: Ctor
	// ---------------------------------------------------------------------------------------------

	public CslClientPipeException(final IOException cause)
	{
		super(cause);
	}
}
