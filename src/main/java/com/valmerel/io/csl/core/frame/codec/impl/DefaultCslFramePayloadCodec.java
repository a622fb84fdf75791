/*
 * Encodes a frame payload as one header block of blockSize bytes, raw data and padding, and
 * encrypts the whole result when a cipher is set. The header block holds a 2-byte CRC, a 16-bit
 * raw length and blockSize-4 bytes of salt, with the CRC taken over the length and salt. Decoding
 * decrypts, checks the CRC unless that check is switched off, reads the length and salt, and works
 * out the padding needed to reach the next block boundary. The rejectOverfullBuffer flag inherited
 * from the superclass tightens the length checks.
 */
package com.valmerel.io.csl.core.frame.codec.impl;

import com.valmerel.iclc.cipher.codec.ICipherCodec;
import com.valmerel.iclc.io.codec.core.IByteArrDecoder;
import com.valmerel.iclc.io.codec.core.IByteArrEncoder;
import com.valmerel.iclc.io.codec.exception.CodecException;
import com.valmerel.iclc.io.codec.exception.IncompleteInputDataException;
import com.valmerel.iclc.io.codec.exception.InvalidChecksumException;
import com.valmerel.iclc.io.codec.exception.InvalidInputException;
import com.valmerel.iclc.io.codec.impl.AbstractStrictDataCodecSupport;
import com.valmerel.iclc.io.hash.IHashBuilder;
import com.valmerel.iclc.utils.lang.ArgUtils;
import com.valmerel.iclc.utils.lang.EByteOrder;
import com.valmerel.iclc.utils.lang.array.IBytes;
import com.valmerel.iclc.utils.lang.array.UBytes;
import com.valmerel.iclc.utils.lang.string.HexStringUtils;
import com.valmerel.io.csl.core.common.CslCodecConstants;
import com.valmerel.io.csl.core.frame.CslFramePayload;
import com.valmerel.io.csl.core.frame.codec.ICslFramePayloadCodec;

import java.util.Arrays;

/**
 * Codec for CSL frame payloads: a CRC-protected payload header (raw data length and salt), raw data and padding,
 * optionally encrypted as a whole with a cipher.
 */
public final class DefaultCslFramePayloadCodec
    extends AbstractStrictDataCodecSupport
    implements ICslFramePayloadCodec
{

    /**
     * Default byte order.
     */
    private static final EByteOrder DEFAULT_BYTE_ORDER = CslCodecConstants.DEFAULT_BYTE_ORDER;

    /**
     * Ciphering block size.
     * <code>[range: 4:64]</code>
     */
    private final int blockSize;

    /**
     * Cipher used to encrypt or decrypt the encoded payload data.
     * 
     * If <code>null</code> plain mode is in use.
     */
    private final ICipherCodec payloadCipher;

    /**
     * Hash builder used to compute the payload header CRC.
     */
    private final IHashBuilder payloadHashBuilder;

    /**
     * Indicates whether CRC verification is skipped at decode phase.
     */
    private boolean ignoreChecksum = false;

    /**
     * @param blockSize Cipher block size, range: [4;64]
     * @param payloadHashBuilder Hash builder used to compute the CRC of the payload header. Must be not <code>null</code>. Hash size must be 2 bytes.
     * @param payloadCipher The cipher used to encrypt or decrypt the payload data; <code>null</code> for plain mode.
     * @throws IllegalArgumentException Thrown if:
     * <ul>
     * <li> <code>blockSize</code> is not in range <code>[4:64]</code>.
     * <li> <code>payloadHashBuilder</code> is <code>null</code>.
     * <li> <code>payloadHashBuilder.getHashSize()</code> != 2.
     * </ul>
     */
    public DefaultCslFramePayloadCodec(int blockSize, IHashBuilder payloadHashBuilder, ICipherCodec payloadCipher)
        throws IllegalArgumentException
    {
        // The lower bound of 4 makes room for the 2-byte CRC and the 2-byte length in the first
        // block.
        ArgUtils.assertInRange(blockSize, 4, 64);
        ArgUtils.assertNotNull(payloadHashBuilder);
        // The CRC slot is a fixed 2 bytes in both encode and decode, so any other hash size is
        // refused.
        if (payloadHashBuilder.getHashSize() != 2) {
            throw new IllegalArgumentException("invalid CRC builder");
        }

        this.payloadHashBuilder = payloadHashBuilder;
        this.payloadCipher = payloadCipher;
        this.blockSize = blockSize;
    }

    @Override
    public int calcMaxRawPayloadDataSize(int maxPayloadDataSize)
        throws IllegalArgumentException
    {
        if (maxPayloadDataSize <= 0) {
            throw new IllegalArgumentException("argument out of range (>0)");
        }
        // One whole block is reserved for the payload header. For example, with blockSize 16 a
        // budget of 100 leaves 84, and a budget of exactly 16 leaves 0.
        int size = maxPayloadDataSize - this.blockSize;
        if (size < 0) {
            throw new IllegalArgumentException("invalid 'maxPayloadDataSize' -> 'maxRawSize': " + size);
        }
        return size;
    }

    @Override
    public CslFramePayload decode(byte[] encodedPayload)
        throws IllegalArgumentException, CodecException
    {
        ArgUtils.assertNotNull(encodedPayload);
        // Wraps the array and delegates to the IBytes overload.
        return decode(UBytes.createUnsafe(encodedPayload));
    }

    @Override
    public CslFramePayload decode(IBytes encodedPayload)
        throws IllegalArgumentException, CodecException
    {
        ArgUtils.assertNotNull(encodedPayload);

        int len = encodedPayload.length();

        // At least the header block must be present; these length checks apply to the encrypted
        // length.
        if (len < this.blockSize) {
            throw new IncompleteInputDataException(encodedPayload.length(), this.blockSize);
        }
        // In strict mode the input must be whole blocks; for example, with blockSize 8 an input of
        // 20 bytes is refused.
        if (this.rejectOverfullBuffer && (len % this.blockSize != 0)) {
            throw new InvalidInputException("block size mismatch");
        }

        try {

            IByteArrDecoder decoder;

            // decrypt
            if (this.payloadCipher != null) {
                // The cipher decodes the entire buffer, header block included, before anything is
                // parsed.
                byte[] decryptedData = doDecrypt(encodedPayload);
                decoder = super.createByteArrDecoder(decryptedData);
            }
            else {
                decoder = super.createByteArrDecoder(encodedPayload);
            }

            // header
            if (this.ignoreChecksum) {

                // skip CRC
                decoder.skip(2);

            }
            else {

                // validate checksum
                byte[] actualCrc = decoder.readByteArr(2);
                // The CRC covers the blockSize-2 bytes that follow it, which are the length field
                // and the salt.
                int crcSize = this.blockSize - 2;
                byte[] signedData = decoder.readByteArr(crcSize);
                byte[] computedCrc = this.payloadHashBuilder.create(signedData);
                if (!Arrays.equals(computedCrc, actualCrc)) {
                    throw new InvalidChecksumException(
                            "expected: " + HexStringUtils.ubyteArrToHexString(computedCrc) + ", got: " + HexStringUtils.ubyteArrToHexString(actualCrc));
                }
                // Steps back over the checked bytes so that the length and salt are read again
                // below.
                decoder.moveBackwards(crcSize);

            }

            // payload decode
            int rawSize = decoder.readUInt16(DEFAULT_BYTE_ORDER);
            int saltSize = this.blockSize - 4;
            // The salt fills the rest of the header block; with blockSize 4 it is empty.
            UBytes saltData = saltSize > 0 ? decoder.readUBytes(saltSize) : UBytes.EMPTY;

            // validate payload size (block align)
            int paddingSize = 0;
            // Pads raw data up to the next multiple of blockSize. With blockSize 16, a raw size of
            // 20 gives padding 12 and a payload of 32, while raw sizes of 32 or 0 get no padding.
            if (rawSize > 0 && (rawSize % this.blockSize != 0)) {
                paddingSize = this.blockSize - (rawSize % this.blockSize);
            }
            int payloadSize = rawSize + paddingSize;

            // assert
            doAssertBytesAvailable(decoder, payloadSize);
            // Strict mode demands exactly the computed payload size after the header block.
            if (this.rejectOverfullBuffer && decoder.getRemaining() != payloadSize) {
                throw new InvalidInputException("ovefull buffer - exp: " + payloadSize + "; got: " + decoder.getRemaining());
            }
            // Block alignment of the remainder is enforced whether or not strict mode is on.
            if (decoder.getRemaining() % this.blockSize != 0) {
                throw new InvalidInputException("block size mismatch");
            }

            // decode
            UBytes rawData = rawSize > 0 ? decoder.readUBytes(rawSize) : UBytes.EMPTY;
            // Padding is taken as everything left over, so outside strict mode any extra whole
            // blocks are kept as padding.
            paddingSize = decoder.getRemaining();
            UBytes paddingData = paddingSize > 0 ? decoder.readUBytes(paddingSize) : UBytes.EMPTY;

            // done
            return new CslFramePayload(rawData, saltData, paddingData);
        }
        catch (RuntimeException e) {
            // Unchecked decoder failures, such as a short read, become a CodecException that
            // carries the original cause.
            throw new CodecException("internal error", e);
        }
    }

    private byte[] doDecrypt(IBytes data)
        throws CodecException
    {
        try {
            return this.payloadCipher.decode(data);
        }
        catch (CodecException e) {
            // A cipher failure is rethrown with its cause attached.
            throw new CodecException("decrypt failed", e);
        }
    }

    @Override
    public byte[] encode(CslFramePayload payload)
        throws IllegalArgumentException, CodecException
    {

        ArgUtils.assertNotNull(payload);

        try {

            // create
            IByteArrEncoder encoder = super.createByteArrEncoder();

            // assert
            int rsl = payload.getRawDataSize();
            int sdl = payload.getSaltDataSize();
            int pdl = payload.getPaddingDataSize();

            // The salt must make the header exactly one block: salt plus 2 bytes of length plus 2
            // bytes of CRC.
            if (sdl + 4 != this.blockSize) {
                throw new InvalidInputException("SDL mismatch");
            }
            // Raw data plus padding must fill whole blocks; for example, with blockSize 16, raw 20
            // needs padding 12, 28 and so on.
            if ((rsl + pdl) % this.blockSize != 0) {
                throw new InvalidInputException("PDL mismatch");
            }

            // unsigned
            encoder.addUInt16(rsl, DEFAULT_BYTE_ORDER);
            encoder.addByteArr(payload.getSaltData());

            // signed
            byte[] unsignedHeader = encoder.getBytes();
            // The CRC is computed over the length and salt alone. The encoder is then reset and
            // rebuilt with the CRC first, matching the order decode reads them.
            byte[] headerCrc = this.payloadHashBuilder.create(unsignedHeader);
            encoder.reset();
            encoder.addByteArr(headerCrc);
            encoder.addByteArr(unsignedHeader);
            encoder.addByteArr(payload.getRawData());
            encoder.addByteArr(payload.getPaddingData());
            byte[] encoded = encoder.getBytes();

            // encrypt
            if (this.payloadCipher != null) {
                // Encryption covers the CRC as well, so decode must decrypt before it can check
                // the CRC.
                encoded = this.doEncrypt(UBytes.createUnsafe(encoded));
            }

            // done
            return encoded;
        }
        catch (RuntimeException e) {
            throw new CodecException("internal error", e);
        }
    }

    private byte[] doEncrypt(IBytes data)
        throws CodecException
    {
        try {
            return this.payloadCipher.encode(data);
        }
        catch (CodecException e) {
            // Wraps the cipher's failure with its cause, as doDecrypt does.
            throw new CodecException("encrypt failed", e);
        }
    }

}
