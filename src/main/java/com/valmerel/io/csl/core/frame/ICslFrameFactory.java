package com.valmerel.io.csl.core.frame;

import com.valmerel.iclc.utils.lang.array.UBytes;
import com.valmerel.io.csl.core.frame.exception.CslFrameCreationException;

/**
 * Builds plain frames of each type (see {@link ECslFrameType}); the session's frame codec ciphers them.
 */
public interface ICslFrameFactory
{
    /**
     * A request and its response share the session ID and TA number.
     */
    CslFrame createRequestDataFrame(CslSessionID sessionId, CslTaNumber taNumber, UBytes payloadData)
        throws IllegalArgumentException, CslFrameCreationException;

    /**
     * Pass the session ID and TA number of the request being answered.
     */
    CslFrame createResponseDataFrame(CslSessionID sessionId, CslTaNumber taNumber, UBytes payloadData)
        throws IllegalArgumentException, CslFrameCreationException;

    /**
     * @param taNumber 0 for the session request, else the step index
     */
    CslFrame createHandshakeFrame(CslSessionID sessionId, CslTaNumber taNumber, UBytes handshakeData)
        throws IllegalArgumentException, CslFrameCreationException;

    /**
     * Session end; the same frame serves as request and as the lock's acknowledgement.
     */
    CslFrame createFinFrame(CslSessionID sessionId, CslTaNumber taNumber)
        throws IllegalArgumentException, CslFrameCreationException;

    /**
     * @param sessionId the session ID of the refused frame
     * @param taNumber the TA number of the refused frame
     */
    CslFrame createErrorFrame(CslSessionID sessionId, CslTaNumber taNumber, CslErrorCode errorCode)
        throws IllegalArgumentException, CslFrameCreationException;
}
