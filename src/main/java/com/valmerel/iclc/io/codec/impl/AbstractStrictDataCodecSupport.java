package com.valmerel.iclc.io.codec.impl;

import com.valmerel.iclc.io.codec.core.IByteArrDecoder;
import com.valmerel.iclc.io.codec.core.IByteArrEncoder;
import com.valmerel.iclc.io.codec.core.impl.DefaultByteArrDecoder;
import com.valmerel.iclc.io.codec.core.impl.DefaultByteArrEncoder;
import com.valmerel.iclc.io.codec.exception.CodecException;
import com.valmerel.iclc.io.codec.exception.IncompleteInputDataException;
import com.valmerel.iclc.utils.lang.array.IBytes;

/**
 * Support of strict codecs: byte array encoders and decoders, and the strict mode in which bytes
 * left over after a decoded object are rejected.
 */
public abstract class AbstractStrictDataCodecSupport {

    /** Strict mode: reject input with bytes beyond the decoded object. Off by default. */
    protected boolean rejectOverfullBuffer = false;

    /**
     * One-way switch: nothing turns strict mode off again.
     */
    public void setRejectOverfullBuffer() {
        this.rejectOverfullBuffer = true;
    }

    protected IByteArrDecoder createByteArrDecoder(final byte[] data) throws IllegalArgumentException {
        return new DefaultByteArrDecoder(data);
    }

    protected IByteArrDecoder createByteArrDecoder(final IBytes data) throws IllegalArgumentException {
        return new DefaultByteArrDecoder(data);
    }

    /**
     * The default encoder starts at 32 bytes and grows as needed; subclasses may override these
     * factories.
     */
    protected IByteArrEncoder createByteArrEncoder() {
        return new DefaultByteArrEncoder();
    }

    /**
     * @throws IncompleteInputDataException - fewer than count bytes remain
     */
    protected static void doAssertBytesAvailable(final IByteArrDecoder decoder, final int count) throws CodecException {
        // Exactly count remaining bytes pass. The exception reports got = remaining and expected =
        // count.
        if (decoder.getRemaining() < count) {
            throw new IncompleteInputDataException(decoder.getRemaining(), count);
        }
    }
}
