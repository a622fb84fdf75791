package com.valmerel.io.csl.core.frame.exception;

import com.valmerel.io.csl.core.exception.CslException;

/**
 * Thrown when a frame factory fails to build a frame.
 */
public final class CslFrameCreationException extends CslException
{
    /**
     * The cause is the codec or payload failure that stopped the frame from being built.
     */
    public CslFrameCreationException(final String message, final Throwable cause)
    {
        super(message, cause);
    }
}
