package com.valmerel.io.csl.core.frame.codec.exception;

import com.valmerel.iclc.io.codec.exception.CodecException;
import com.valmerel.iclc.io.codec.exception.InvalidInputException;

/**
 * Thrown when the payload data of a frame does not decode (bad block size, CRC or length).
 */
public final class CslInvalidFramePayloadDataException extends InvalidInputException
{
    /**
     * Keeps the underlying codec failure as the cause; the message is always the same.
     */
    public CslInvalidFramePayloadDataException(final CodecException cause)
    {
        super("invalid frame payload data", cause);
    }
}
