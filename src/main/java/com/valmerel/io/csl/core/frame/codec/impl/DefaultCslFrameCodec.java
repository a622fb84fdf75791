/*
 * Converts between a plain CslFrame and a CslCipheredFrame using three collaborators fixed at
 * construction: a header codec, a payload codec and a signature hash builder. Encoding turns the
 * payload into bytes first, wraps the core header with the protocol version and that byte length,
 * encodes the header, and signs the header bytes followed by the payload bytes. Decoding runs the
 * other way: it checks the protocol version, checks the payload length against the header, decodes
 * the payload, and then verifies the signature over the same concatenation unless checksum
 * checking is switched off. Unchecked failures on either path are rethrown as CodecException.
 */
package com.valmerel.io.csl.core.frame.codec.impl;

import com.valmerel.iclc.io.codec.core.IByteArrEncoder;
import com.valmerel.iclc.io.codec.core.impl.DefaultByteArrEncoder;
import com.valmerel.iclc.io.codec.exception.CodecException;
import com.valmerel.iclc.io.codec.exception.IncompleteInputDataException;
import com.valmerel.iclc.io.codec.exception.IncompleteInputException;
import com.valmerel.iclc.io.codec.exception.InvalidInputException;
import com.valmerel.iclc.utils.lang.ArgUtils;
import com.valmerel.iclc.utils.lang.array.UBytes;
import com.valmerel.io.csl.core.frame.CslCipheredFrame;
import com.valmerel.io.csl.core.frame.CslCipheredFrameHeader;
import com.valmerel.io.csl.core.frame.CslFrame;
import com.valmerel.io.csl.core.frame.CslFrameHeader;
import com.valmerel.io.csl.core.frame.CslFramePayload;
import com.valmerel.io.csl.core.frame.CslProtocolVersion;
import com.valmerel.io.csl.core.frame.codec.ICslCipheredFrameHeaderCodec;
import com.valmerel.io.csl.core.frame.codec.ICslFrameCodec;
import com.valmerel.io.csl.core.frame.codec.ICslFramePayloadCodec;
import com.valmerel.io.csl.core.frame.codec.ICslFrameSignatureHashBuilder;
import com.valmerel.io.csl.core.frame.codec.exception.CslInvalidFramePayloadDataException;
import com.valmerel.io.csl.core.frame.codec.exception.UnsupportedCslFrameVersionException;

public final class DefaultCslFrameCodec
    implements ICslFrameCodec
{

    /**
     * CSL protocol version this codec is able to process.
     */
    private final CslProtocolVersion protocolVersion;

    /**
     * Ciphered header codec.
     */
    private final ICslCipheredFrameHeaderCodec cipheredHeaderCodec;

    /**
     * Hash builder used to create and validate frame payload signature hash.
     */
    private final ICslFrameSignatureHashBuilder signatureHashBuilder;

    /**
     * Payload codec.
     */
    private final ICslFramePayloadCodec payloadCodec;

    /**
     * Indicates whether signature verification is skipped at decode phase.
     */
    private boolean ignoreChecksum = false;

    /**
     * @param protocolVersion Protocol version.
     * @param cipheredHeaderCodec Encoded header codec.
     * @param payloadCodec Payload codec.
     * @param signatureHashBuilder Hash builder used to create the frame signature hash over the encoded header and payload data.
     * @throws IllegalArgumentException Thrown if:
     * <ul>
     * <li> <code>protocolVersion</code> is <code>null</code>.
     * <li> <code>cipheredHeaderCodec</code> is <code>null</code>.
     * <li> <code>signatureHashBuilder</code> is <code>null</code>.
     * <li> <code>payloadCodec</code> is <code>null</code>.
     * </ul>
     */
    public DefaultCslFrameCodec(CslProtocolVersion protocolVersion, ICslCipheredFrameHeaderCodec cipheredHeaderCodec, ICslFramePayloadCodec payloadCodec,
            ICslFrameSignatureHashBuilder signatureHashBuilder)
        throws IllegalArgumentException
    {
        // All four collaborators are rejected here when null, so the later methods call them
        // without further null checks.
        ArgUtils.assertNotNull(protocolVersion);
        ArgUtils.assertNotNull(payloadCodec);
        ArgUtils.assertNotNull(cipheredHeaderCodec);
        ArgUtils.assertNotNull(signatureHashBuilder);
        this.protocolVersion = protocolVersion;
        this.cipheredHeaderCodec = cipheredHeaderCodec;
        this.signatureHashBuilder = signatureHashBuilder;
        this.payloadCodec = payloadCodec;
    }

    /**
     * Narrows a whole-frame byte budget to a raw payload budget in stages: minus the encoded
     * header, capped at 65535, then reduced by the signature builder and then by the payload
     * codec. For example, with an 8-byte header a budget of 100 leaves 92 before the last two
     * reductions; a negative result from any stage is an underrun.
     */
    @Override
    public int calcMaxRawPayloadDataSize(int maxFrameSize)
        throws IllegalArgumentException
    {
        if (maxFrameSize <= 0) {
            throw new IllegalArgumentException("argument out of range (>0)");
        }
        int headerSize = cipheredHeaderCodec.getEncodedSize();
        int size = maxFrameSize - headerSize;
        // A remainder of exactly 0 passes this check, but the later stages can still drive it
        // negative.
        if (size < 0) {
            throw new IllegalArgumentException("min frame data size underrun - exp(min): " + headerSize + "; got: "
                    + maxFrameSize);
        }
        // payload size is limited to an unsigned 16-bit value
        int max = size <= 65535 ? size : 65535;
        max = this.signatureHashBuilder.calcMaxPayloadDataSize(max);
        if (max < 0) {
            throw new IllegalArgumentException("min frame data size underrun: " + maxFrameSize);
        }
        // For DefaultCslFramePayloadCodec this step subtracts one cipher block, the room its
        // payload header takes.
        max = this.payloadCodec.calcMaxRawPayloadDataSize(max);
        if (max < 0) {
            throw new IllegalArgumentException("min frame data size underrun: " + maxFrameSize);
        }
        return max;
    }

    @Override
    public CslCipheredFrame encode(CslFrame frame)
        throws IllegalArgumentException, CodecException
    {
        ArgUtils.assertNotNull(frame);
        // Unchecked failures from the collaborators reach the caller as a CodecException that
        // carries the original cause.
        try {
            return doEncode(frame);
        }
        catch (RuntimeException e) {
            throw new CodecException("internal error", e);
        }
    }

    private CslCipheredFrame doEncode(CslFrame frame)
        throws CodecException
    {

        // header
        CslFrameHeader coreHeader = frame.getHeader();
        // A header is required, but the payload may be null for a frame without a body.
        if (coreHeader == null) {
            throw new InvalidInputException("missing header");
        }

        // payload
        CslFramePayload payload = frame.getPayload();
        UBytes payloadData = null;
        if (payload != null) {
            try {
                payloadData = UBytes.createUnsafe(this.payloadCodec.encode(payload));
            }
            catch (CodecException e) {
                // A payload-codec failure is reported as invalid input, with the codec's exception
                // as its cause.
                throw new InvalidInputException("invalid payload", e);
            }
        }
        // An absent payload counts as 0 bytes, so the header states size 0 and decode's length
        // check accepts a null payload.
        int payloadDataLength = payloadData == null ? 0 : payloadData.length();

        // byteArrEncoder
        IByteArrEncoder encoder = new DefaultByteArrEncoder();

        // build header
        CslCipheredFrameHeader cipheredHeader = new CslCipheredFrameHeader(coreHeader, this.protocolVersion, payloadDataLength);
        UBytes cipheredHeaderData;
        try {
            // The header is encoded after the payload because the ciphered header carries the
            // payload byte length.
            cipheredHeaderData = UBytes.createUnsafe(this.cipheredHeaderCodec.encode(cipheredHeader));
        }
        catch (CodecException e) {
            throw new InvalidInputException("invalid header: " + coreHeader, e);
        }
        // The header comes first and the payload second; decode rebuilds the signed data in the
        // same order, so both sides must change together.
        encoder.addByteArr(cipheredHeaderData);

        // build payload
        if (payloadData != null) {
            encoder.addByteArr(payloadData);
        }

        // build signature
        UBytes signatureData = this.signatureHashBuilder.create(encoder.getUBytesArr());
        // A null hash from the builder is treated as an internal error, not as bad input.
        if (signatureData == null) {
            throw new CodecException("internal error: unexpected hash");
        }

        // The returned frame keeps both the header object and its encoded bytes, so decode can
        // verify against the exact bytes without re-encoding.
        return new CslCipheredFrame(cipheredHeader, cipheredHeaderData, payloadData, signatureData);
    }

    @Override
    public CslFrame decode(CslCipheredFrame cipheredFrame)
        throws IllegalArgumentException, CodecException
    {
        ArgUtils.assertNotNull(cipheredFrame);
        try {
            // Wraps unchecked failures in the same way as encode.
            return doDecode(cipheredFrame);
        }
        catch (RuntimeException e) {
            throw new CodecException("internal error", e);
        }
    }

    private CslFrame doDecode(CslCipheredFrame cipheredFrame)
        throws CodecException
    {

        // header
        CslCipheredFrameHeader cipheredHeader = cipheredFrame.getHeader();
        if (cipheredHeader == null) {
            // A frame with no header object is reported as incomplete rather than invalid.
            throw new IncompleteInputDataException("missing header");
        }
        // Only the exact protocol version passed to the constructor is accepted.
        if (!this.protocolVersion.equals(cipheredHeader.getProtocolVersion())) {
            throw new UnsupportedCslFrameVersionException(this.protocolVersion, cipheredHeader.getProtocolVersion());
        }

        // validate payload length against header
        final UBytes payloadData = cipheredFrame.getPayloadData();
        final int payloadDataLength = payloadData == null ? 0 : payloadData.length();
        final int headerPayloadSize = cipheredHeader.getPayloadSize();
        // The header's declared size must equal the bytes actually present. For example, a header
        // stating 32 needs exactly 32 payload bytes, and a null payload needs a header stating 0.
        if (headerPayloadSize != payloadDataLength) {
            throw new InvalidInputException("payload data length mismatch - header:" + headerPayloadSize + "; got: "
                    + payloadDataLength);
        }

        CslFramePayload payload = null;
        if (payloadData != null) {

            // decode payload
            try {
                // The payload is decoded before the signature is checked, so a malformed payload
                // is reported as CslInvalidFramePayloadDataException even when the signature is
                // also wrong.
                payload = this.payloadCodec.decode(payloadData);
            }
            catch (CodecException e) {
                throw new CslInvalidFramePayloadDataException(e);
            }

        }

        // validate signature (computed over encoded header + payload data)
        if (!ignoreChecksum) {

            // The signature is checked against the header bytes as received, not against a
            // re-encoding of the parsed header.
            final UBytes headerData = cipheredFrame.getHeaderData();
            final UBytes signatureData = cipheredFrame.getSignatureData();

            // Both the header bytes and the signature are needed for verification; if either is
            // missing, the frame is reported as incomplete.
            if (signatureData == null || headerData == null) {
                throw new IncompleteInputException("unable to verify hash");
            }

            final IByteArrEncoder encoder = new DefaultByteArrEncoder();
            encoder.addByteArr(headerData);
            if (payloadData != null) {
                encoder.addByteArr(payloadData);
            }

            final UBytes signedData = encoder.getUBytesArr();
            // The builder is given the header-then-payload concatenation built by encode, together
            // with the received signature.
            this.signatureHashBuilder.verify(signedData, signatureData);
        }

        // prepare frame
        return new CslFrame(cipheredHeader.getCoreHeader(), payload);
    }

}
