package com.valmerel.io.csl.core.frame.codec.exception;

import com.valmerel.iclc.io.codec.exception.InvalidInputException;
import com.valmerel.io.csl.core.frame.CslProtocolVersion;

/**
 * Thrown when a frame carries a protocol version other than the one the codec supports.
 */
public final class UnsupportedCslFrameVersionException extends InvalidInputException
{
    /**
     * expected is the codec's own version and got is the one read from the frame; both appear in
     * the message.
     */
    public UnsupportedCslFrameVersionException(final CslProtocolVersion expected, final CslProtocolVersion got)
    {
        super("unsupported protocol version - exp: " + expected + "; got: " + got);
    }
}
