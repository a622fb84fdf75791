/*
 * Encodes and decodes a session request as a 16-bit crypto system ID in the shared default byte
 * order, followed by optional extra request bytes with no length field. Because the extra data has
 * no length prefix, decoding takes everything left in the input as that data, so the request has
 * to be the last item in its input.
 */
package com.valmerel.io.csl.core.crypto.codec.impl;

import com.valmerel.iclc.io.codec.core.IByteArrDecoder;
import com.valmerel.iclc.io.codec.core.IByteArrEncoder;
import com.valmerel.iclc.io.codec.exception.CodecException;
import com.valmerel.iclc.io.codec.exception.InvalidInputException;
import com.valmerel.iclc.io.codec.impl.AbstractSimpleDataCodec;
import com.valmerel.iclc.utils.lang.EByteOrder;
import com.valmerel.iclc.utils.lang.array.UBytes;
import com.valmerel.io.csl.core.common.CslCodecConstants;
import com.valmerel.io.csl.core.crypto.CslCryptoSessionRequest;
import com.valmerel.io.csl.core.crypto.CslCryptoSystemID;
import com.valmerel.io.csl.core.crypto.codec.ICslCryptoSessionRequestCodec;

/**
 * A default implementation of the {@link ICslCryptoSessionRequestCodec} interface.
 *
 * @see ICslCryptoSessionRequestCodec
 */
public final class DefaultCslCryptoSessionRequestCodec extends AbstractSimpleDataCodec<CslCryptoSessionRequest> implements ICslCryptoSessionRequestCodec {

    /**
     * This codec always uses the default byte order.
     */
    private static final EByteOrder DEFAULT_BYTE_ORDER = CslCodecConstants.DEFAULT_BYTE_ORDER;

    @Override
    protected final Object doDecode(final IByteArrDecoder byteArrDecoder) throws CodecException {
        return decodeRequest(byteArrDecoder);
    }

    @Override
    protected final void doEncode(final Object object, final IByteArrEncoder byteArrEncoder) throws CodecException {
        // Any other object type fails here with ClassCastException.
        final CslCryptoSessionRequest request = (CslCryptoSessionRequest)object;

        byteArrEncoder.addUInt16(request.getCryptoSystemID().getValue(), DEFAULT_BYTE_ORDER);

        // With no extra data only the two ID bytes are written, and decoding that output chooses
        // the constructor that takes no data.
        if (request.hasAddRequestData()) {
            byteArrEncoder.addByteArr(request.getAddRequestData());
        }
    }

    private static CslCryptoSessionRequest decodeRequest(final IByteArrDecoder byteArrDecoder) throws CodecException {
        // crypto system ID is a 16-bit field
        doAssertBytesAvailable(byteArrDecoder, 2);

        final CslCryptoSystemID cryptoSystemID;
        try {
            // An ID value that CslCryptoSystemID rejects becomes InvalidInputException, so callers
            // see a codec failure instead of an argument error.
            cryptoSystemID = new CslCryptoSystemID(byteArrDecoder.readUInt16(DEFAULT_BYTE_ORDER));
        } catch (final IllegalArgumentException e) {
            throw new InvalidInputException(e);
        }

        // Zero remaining bytes maps to the one-argument constructor, so an empty extra-data
        // section never yields an empty UBytes.
        if (0 < byteArrDecoder.getRemaining()) {
            final UBytes bytes = byteArrDecoder.readUBytes(byteArrDecoder.getRemaining());
            return new CslCryptoSessionRequest(cryptoSystemID, bytes);
        } else {
            return new CslCryptoSessionRequest(cryptoSystemID);
        }
    }
}
