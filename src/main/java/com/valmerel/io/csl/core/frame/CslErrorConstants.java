package com.valmerel.io.csl.core.frame;

/**
 * Error codes of error frames.
 */
public final class CslErrorConstants
{
    /**
     * The frame could not be decoded or verified, or its type or TA number was not expected.
     */
    public static final CslErrorCode EC_FRAME_ERROR = new CslErrorCode(0x01);

    /**
     * The session handshake failed authentication.
     */
    public static final CslErrorCode EC_AUTH_ERROR = new CslErrorCode(0x02);

    /**
     * The session is unknown or expired.
     */
    public static final CslErrorCode EC_SESSION_ERROR = new CslErrorCode(0x03);

    /**
     * This class holds constants only; the private constructor keeps it from being instantiated.
     */
    private CslErrorConstants()
    {
    }
}
