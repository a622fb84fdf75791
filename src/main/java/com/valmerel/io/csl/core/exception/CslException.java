package com.valmerel.io.csl.core.exception;

import java.io.IOException;

/**
 * Root of the checked CSL failures. It is an {@link IOException}, so a CSL failure can travel as
 * the cause of an I/O failure of the layer above.
 */
public class CslException extends IOException
{
    /**
     * The constructors mirror those of IOException; the one without arguments leaves message and
     * cause null.
     */
    public CslException()
    {
    }

    public CslException(final String message, final Throwable cause)
    {
        super(message, cause);
    }

    public CslException(final String message)
    {
        super(message);
    }

    public CslException(final Throwable cause)
    {
        super(cause);
    }
}
