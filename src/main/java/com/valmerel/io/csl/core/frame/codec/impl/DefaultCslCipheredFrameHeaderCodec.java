/*
 * Encodes and decodes the fixed 9-byte frame header for one configured protocol version, guarded
 * by a one-byte CRC from the injected hash builder. Encoding writes the five fields and then
 * appends the CRC of the bytes written so far. Decoding first reads the version byte and then
 * rewinds to hash the first eight bytes against the ninth. Only after both checks pass does it
 * rewind again to parse the type, session ID, TA number and payload size.
 */
package com.valmerel.io.csl.core.frame.codec.impl;

import com.valmerel.iclc.io.codec.core.IByteArrDecoder;
import com.valmerel.iclc.io.codec.core.IByteArrEncoder;
import com.valmerel.iclc.io.codec.exception.CodecException;
import com.valmerel.iclc.io.codec.exception.InvalidChecksumException;
import com.valmerel.iclc.io.codec.exception.InvalidInputException;
import com.valmerel.iclc.io.codec.impl.AbstractSimpleDataCodec;
import com.valmerel.iclc.io.hash.IHashBuilder;
import com.valmerel.iclc.utils.lang.ArgUtils;
import com.valmerel.iclc.utils.lang.EByteOrder;
import com.valmerel.io.csl.core.common.CslCodecConstants;
import com.valmerel.io.csl.core.frame.CslCipheredFrameHeader;
import com.valmerel.io.csl.core.frame.CslFrameHeader;
import com.valmerel.io.csl.core.frame.CslProtocolVersion;
import com.valmerel.io.csl.core.frame.CslSessionID;
import com.valmerel.io.csl.core.frame.CslTaNumber;
import com.valmerel.io.csl.core.frame.ECslFrameType;
import com.valmerel.io.csl.core.frame.codec.ICslCipheredFrameHeaderCodec;
import com.valmerel.io.csl.core.frame.codec.exception.UnsupportedCslFrameVersionException;

import java.util.Arrays;

/**
 * Codec of the frame header, 9 bytes, big-endian:
 * <pre>
 * version u8 | type u8 | session ID u16 | TA number u16 | payload size u16 | CRC-8
 * </pre>
 * The CRC-8 covers the 8 bytes before it. Decoding checks the version first (another version
 * throws {@link UnsupportedCslFrameVersionException}), then the CRC ({@link InvalidChecksumException}).
 */
public final class DefaultCslCipheredFrameHeaderCodec
    extends AbstractSimpleDataCodec<CslCipheredFrameHeader>
    implements ICslCipheredFrameHeaderCodec
{

    private static final EByteOrder DEFAULT_BYTE_ORDER = CslCodecConstants.DEFAULT_BYTE_ORDER;

    private static final int ENCODED_SIZE = 9;

    private final CslProtocolVersion protocolVersion;

    private final IHashBuilder crcBuilder;

    /**
     * @param protocolVersion Supported protocol version.
     * @param crcBuilder CRC-8 builder (hash size 1).
     * @throws IllegalArgumentException Thrown if an argument is <code>null</code> or the hash size is not 1.
     */
    public DefaultCslCipheredFrameHeaderCodec(CslProtocolVersion protocolVersion, IHashBuilder crcBuilder)
        throws IllegalArgumentException
    {
        ArgUtils.assertNotNull(protocolVersion);
        ArgUtils.assertNotNull(crcBuilder);
        // The CRC fills exactly one byte, at offset 8, and decoding compares a single byte read
        // from there.
        if (crcBuilder.getHashSize() != 1) {
            throw new IllegalArgumentException("invalid CRC builder");
        }
        this.protocolVersion = protocolVersion;
        this.crcBuilder = crcBuilder;
    }

    @Override
    public final int getEncodedSize()
    {
        return ENCODED_SIZE;
    }

    @Override
    public final CslProtocolVersion getSupportedProtocolVersion()
    {
        return this.protocolVersion;
    }

    @Override
    protected final void doEncode(Object object, IByteArrEncoder encoder)
        throws CodecException
    {
        CslCipheredFrameHeader header = (CslCipheredFrameHeader) object;
        CslFrameHeader core = header.getCoreHeader();
        // The version comes from the header object and not from this codec's supported version, so
        // encoding writes whatever version the header carries.
        encoder.addUInt8(header.getProtocolVersion().getValue());
        encoder.addUInt8(core.getType().getCode());
        encoder.addUInt16(core.getSessionId().getValue(), DEFAULT_BYTE_ORDER);
        encoder.addUInt16(core.getTaNumber().getValue(), DEFAULT_BYTE_ORDER);
        // The payload size is written as u16, so only 0..65535 comes back unchanged on decode.
        encoder.addUInt16(header.getPayloadSize(), DEFAULT_BYTE_ORDER);
        // The CRC covers what the encoder holds at this point; with the header written on its own,
        // that is the eight field bytes, version through payload size.
        encoder.addByteArr(this.crcBuilder.create(encoder.getBytes()));
    }

    @Override
    protected final Object doDecode(IByteArrDecoder decoder)
        throws CodecException
    {
        // All 9 bytes must be present before any read, so the rewinds below stay inside the
        // header.
        doAssertBytesAvailable(decoder, ENCODED_SIZE);

        CslProtocolVersion version = new CslProtocolVersion(decoder.readUInt8());
        // The version is checked before the CRC, so a frame of another version throws the version
        // exception even if its CRC is also wrong.
        if (!this.protocolVersion.equals(version)) {
            throw new UnsupportedCslFrameVersionException(this.protocolVersion, version);
        }
        // Back to byte 0, because the CRC input starts at the version byte.
        decoder.moveBackwards(1);
        // Reads bytes 0..7 as the CRC input; the next read takes byte 8, the stored CRC.
        byte[] crc = this.crcBuilder.create(decoder.readByteArr(ENCODED_SIZE - 1));
        if (!Arrays.equals(crc, decoder.readByteArr(1))) {
            throw new InvalidChecksumException("header CRC mismatch");
        }
        // After the CRC byte the position is 9, and moving back 8 lands on byte 1, the type, which
        // skips the version already read.
        decoder.moveBackwards(ENCODED_SIZE - 1);

        ECslFrameType type = ECslFrameType.fromCode(decoder.readUInt8());
        // A type code that has no ECslFrameType can pass the CRC and is still rejected here.
        if (type == null) {
            throw new InvalidInputException("unknown frame type");
        }
        CslSessionID sessionId = new CslSessionID(decoder.readUInt16(DEFAULT_BYTE_ORDER));
        CslTaNumber taNumber = new CslTaNumber(decoder.readUInt16(DEFAULT_BYTE_ORDER));
        int payloadSize = decoder.readUInt16(DEFAULT_BYTE_ORDER);
        // Steps over the CRC byte so that the decoder ends after all 9 header bytes.
        decoder.skip(1);
        return new CslCipheredFrameHeader(new CslFrameHeader(type, sessionId, taNumber), version, payloadSize);
    }
}
