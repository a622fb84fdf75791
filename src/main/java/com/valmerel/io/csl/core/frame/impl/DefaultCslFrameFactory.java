/*
 * Builds outgoing frames of each type from a session ID, a TA number and raw data. Each public
 * method picks the frame type and hands its raw data to createFrame. createFrame builds the header
 * and, when raw data is present, has the payload init strategy add salt and block padding. A FIN
 * frame passes no raw data and so gets no payload, while an error frame uses its encoded error
 * code as raw data.
 */
package com.valmerel.io.csl.core.frame.impl;

import com.valmerel.iclc.io.codec.exception.CodecException;
import com.valmerel.iclc.utils.lang.ArgUtils;
import com.valmerel.iclc.utils.lang.array.UBytes;
import com.valmerel.io.csl.core.frame.CslErrorCode;
import com.valmerel.io.csl.core.frame.CslFrame;
import com.valmerel.io.csl.core.frame.CslFrameHeader;
import com.valmerel.io.csl.core.frame.CslSessionID;
import com.valmerel.io.csl.core.frame.CslTaNumber;
import com.valmerel.io.csl.core.frame.ECslFrameType;
import com.valmerel.io.csl.core.frame.ICslFrameFactory;
import com.valmerel.io.csl.core.frame.codec.ICslErrorCodeCodec;
import com.valmerel.io.csl.core.frame.codec.support.impl.DefaultCslFramePayloadInitStrategy;
import com.valmerel.io.csl.core.frame.exception.CslFrameCreationException;

/**
 * Default {@link ICslFrameFactory}: payloads (salt, padding) come from the init strategy; an error
 * frame's raw payload is its encoded error code; a FIN frame has no payload.
 */
public final class DefaultCslFrameFactory
    implements ICslFrameFactory
{

    private final DefaultCslFramePayloadInitStrategy payloadInitStrategy;

    private final ICslErrorCodeCodec errorCodeCodec;

    public DefaultCslFrameFactory(DefaultCslFramePayloadInitStrategy payloadInitStrategy, ICslErrorCodeCodec errorCodeCodec)
        throws IllegalArgumentException
    {
        ArgUtils.assertNotNull(payloadInitStrategy);
        ArgUtils.assertNotNull(errorCodeCodec);
        this.payloadInitStrategy = payloadInitStrategy;
        this.errorCodeCodec = errorCodeCodec;
    }

    @Override
    public final CslFrame createRequestDataFrame(CslSessionID sessionId, CslTaNumber taNumber, UBytes payloadData)
        throws IllegalArgumentException, CslFrameCreationException
    {
        // Null payload data is rejected here, before createFrame, which would otherwise take null
        // to mean no payload.
        return createFrame(ECslFrameType.REQUEST_DATA, sessionId, taNumber, ArgUtils.checkNotNull(payloadData));
    }

    @Override
    public final CslFrame createResponseDataFrame(CslSessionID sessionId, CslTaNumber taNumber, UBytes payloadData)
        throws IllegalArgumentException, CslFrameCreationException
    {
        return createFrame(ECslFrameType.RESPONSE_DATA, sessionId, taNumber, ArgUtils.checkNotNull(payloadData));
    }

    @Override
    public final CslFrame createHandshakeFrame(CslSessionID sessionId, CslTaNumber taNumber, UBytes handshakeData)
        throws IllegalArgumentException, CslFrameCreationException
    {
        return createFrame(ECslFrameType.SESSION_HANDSHAKE, sessionId, taNumber, ArgUtils.checkNotNull(handshakeData));
    }

    @Override
    public final CslFrame createFinFrame(CslSessionID sessionId, CslTaNumber taNumber)
        throws IllegalArgumentException, CslFrameCreationException
    {
        // null is the no-payload marker that createFrame checks for.
        return createFrame(ECslFrameType.SESSION_FIN, sessionId, taNumber, null);
    }

    @Override
    public final CslFrame createErrorFrame(CslSessionID sessionId, CslTaNumber taNumber, CslErrorCode errorCode)
        throws IllegalArgumentException, CslFrameCreationException
    {
        ArgUtils.assertNotNull(errorCode);
        try {
            // With the default one-byte error code codec and block size 16, the payload is 1 raw
            // byte, 12 salt bytes and 15 padding bytes.
            return createFrame(ECslFrameType.ERROR, sessionId, taNumber, UBytes.createUnsafe(this.errorCodeCodec.encode(errorCode)));
        }
        catch (CodecException e) {
            // The codec failure is kept as the cause of the creation exception.
            throw new CslFrameCreationException("failed to encode error code", e);
        }
    }

    private CslFrame createFrame(ECslFrameType type, CslSessionID sessionId, CslTaNumber taNumber, UBytes rawData)
        throws IllegalArgumentException, CslFrameCreationException
    {
        // The header is built outside the try, so whatever its constructor throws reaches the
        // caller unwrapped.
        CslFrameHeader header = new CslFrameHeader(type, sessionId, taNumber);
        try {
            // Payload creation and the frame constructor run inside the try, so any
            // RuntimeException there, IllegalArgumentException included, is wrapped in
            // CslFrameCreationException.
            return new CslFrame(header, rawData == null ? null : this.payloadInitStrategy.createPayload(rawData));
        }
        catch (RuntimeException e) {
            throw new CslFrameCreationException("failed to create payload", e);
        }
    }
}
