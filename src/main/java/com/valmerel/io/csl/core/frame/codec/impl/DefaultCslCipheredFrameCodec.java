/*
 * Turns a ciphered frame into one packet and back: header bytes from the header codec, then the
 * payload data, then the signature, which on decode takes every remaining byte. Encoding takes the
 * header fields from the frame's header object and can check them against the header bytes the
 * frame already holds. It requires a non-empty signature before it writes anything. Decoding reads
 * the fixed-size header first, because the header's payload size tells where the payload ends and
 * the signature begins.
 */
package com.valmerel.io.csl.core.frame.codec.impl;

import com.valmerel.iclc.io.codec.core.IByteArrDecoder;
import com.valmerel.iclc.io.codec.core.IByteArrEncoder;
import com.valmerel.iclc.io.codec.exception.CodecException;
import com.valmerel.iclc.io.codec.exception.IncompleteInputException;
import com.valmerel.iclc.io.codec.exception.InvalidInputException;
import com.valmerel.iclc.io.codec.impl.AbstractSimpleDataCodec;
import com.valmerel.iclc.utils.lang.ArgUtils;
import com.valmerel.iclc.utils.lang.array.UBytes;
import com.valmerel.io.csl.core.frame.CslCipheredFrame;
import com.valmerel.io.csl.core.frame.CslCipheredFrameHeader;
import com.valmerel.io.csl.core.frame.codec.ICslCipheredFrameCodec;
import com.valmerel.io.csl.core.frame.codec.ICslCipheredFrameHeaderCodec;

import java.util.Arrays;

/**
 * Codec of a whole frame as one packet: <code>header | payload data[payload size] | signature</code>;
 * the signature is every byte after the payload data (at least one).
 */
public final class DefaultCslCipheredFrameCodec
    extends AbstractSimpleDataCodec<CslCipheredFrame>
    implements ICslCipheredFrameCodec
{

    private final ICslCipheredFrameHeaderCodec headerCodec;

    /**
     * When set, encoding refuses a frame whose header bytes (those the signature covers) differ
     * from the encoding of its header.
     */
    private boolean checkEncodedHeader = false;

    public DefaultCslCipheredFrameCodec(ICslCipheredFrameHeaderCodec headerCodec)
        throws IllegalArgumentException
    {
        ArgUtils.assertNotNull(headerCodec);
        this.headerCodec = headerCodec;
    }

    /**
     * The check is off by default; even when it is on, a frame with no stored header data is
     * encoded without it.
     */
    public final void setCheckEncodedHeader(boolean checkEncodedHeader)
    {
        this.checkEncodedHeader = checkEncodedHeader;
    }

    @Override
    protected final void doEncode(Object object, IByteArrEncoder encoder)
        throws CodecException
    {
        CslCipheredFrame frame = (CslCipheredFrame) object;
        byte[] headerData = this.headerCodec.encode(frame.getHeader());
        // The header is re-encoded from the header object, not copied from the frame, so with the
        // check off the stored header bytes play no part in the output.
        if (this.checkEncodedHeader && frame.getHeaderData() != null
                && !Arrays.equals(headerData, frame.getHeaderData().toArray())) {
            throw new InvalidInputException("header data mismatch");
        }
        if (frame.getSignatureData() == null || frame.getSignatureData().length() == 0) {
            throw new InvalidInputException("missing signature");
        }
        encoder.addByteArr(headerData);
        // A null payload writes nothing, so a frame with no payload goes straight from header to
        // signature.
        if (frame.getPayloadData() != null) {
            encoder.addByteArr(frame.getPayloadData());
        }
        encoder.addByteArr(frame.getSignatureData());
    }

    @Override
    protected final Object doDecode(IByteArrDecoder decoder)
        throws CodecException
    {
        // The header codec decides the header length; the default header codec also checks the
        // version and the CRC, so a bad header fails before any payload is read.
        doAssertBytesAvailable(decoder, this.headerCodec.getEncodedSize());
        UBytes headerData = decoder.readUBytes(this.headerCodec.getEncodedSize());
        CslCipheredFrameHeader header = this.headerCodec.decode(headerData);

        int payloadSize = header.getPayloadSize();
        // Example with the 9-byte default header: payload size 32 in a 57-byte packet leaves 57 -
        // 9 - 32 = 16 signature bytes, while a 41-byte packet leaves none and fails just below.
        doAssertBytesAvailable(decoder, payloadSize);
        // an empty payload is null, as the frame codec expects
        UBytes payloadData = payloadSize > 0 ? decoder.readUBytes(payloadSize) : null;

        // A packet of exactly header plus payload bytes has no signature, and this is reported as
        // incomplete input, not as invalid input.
        if (decoder.getRemaining() == 0) {
            throw new IncompleteInputException("missing signature");
        }
        UBytes signatureData = decoder.readUBytes(decoder.getRemaining());
        // The raw header bytes are kept in the frame next to the decoded header.
        return new CslCipheredFrame(header, headerData, payloadData, signatureData);
    }
}
