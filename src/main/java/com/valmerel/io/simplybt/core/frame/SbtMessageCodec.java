package com.valmerel.io.simplybt.core.frame;

import com.valmerel.iclc.io.codec.core.IByteArrEncoder;
import com.valmerel.iclc.io.codec.core.impl.DefaultByteArrEncoder;
import com.valmerel.iclc.io.codec.exception.CodecException;
import com.valmerel.iclc.io.codec.exception.InvalidInputException;
import com.valmerel.iclc.utils.lang.ArgUtils;
import com.valmerel.iclc.utils.lang.EByteOrder;
import com.valmerel.iclc.utils.lang.array.IBytes;
import com.valmerel.iclc.utils.lang.array.UBytes;
import com.valmerel.io.simplybt.client.cmd.exception.SbtClientCmdException;
import com.valmerel.io.simplybt.client.cmd.exception.SbtClientCmdInvalidRequestException;
import com.valmerel.io.simplybt.client.cmd.exception.SbtClientCmdInvalidResponseException;
import com.valmerel.io.simplybt.core.cmd.ISbtCmdSpec;

/**
 * The SBT message, carried as the payload of one CSL data frame (integers unsigned big-endian):
 * <pre>
 * request: opcode u8 (SbtOpcode code) | request payload (the spec's request codec)
 * reply:   status u16 | reply payload (the spec's response codec), only when status is 0
 * </pre>
 * A non-zero status is the device's error code (1000 and up) and nothing follows it. A request is
 * never empty: it holds at least its opcode. The app encodes requests and decodes replies, the
 * device the other way round.
 */
public final class SbtMessageCodec {

    private static final int STATUS_OK = 0;

    private SbtMessageCodec() {
    }

    /**
     * @throws SbtClientCmdInvalidRequestException - the request does not encode
     */
    public static <Q> UBytes encodeRequest(final ISbtCmdSpec<Q, ?> spec, final Q request)
            throws IllegalArgumentException, SbtClientCmdInvalidRequestException {
        ArgUtils.assertNotNull(spec);
        ArgUtils.assertNotNull(request);
        final IByteArrEncoder encoder = new DefaultByteArrEncoder();
        // The opcode byte goes in before the payload, so even a command with an empty payload
        // yields a 1-byte request.
        encoder.addUInt8(spec.getOpcode().getCode());
        try {
            encoder.addByteArr(spec.getRequestCodec().encode(request));
        } catch (final CodecException e) {
            throw new SbtClientCmdInvalidRequestException(spec.getOpcode(), e);
        }
        return encoder.getUBytesArr();
    }

    /**
     * @throws SbtClientCmdException                 - the device replied with an error code
     * @throws SbtClientCmdInvalidResponseException - the reply does not decode
     */
    public static <R> R decodeReply(final ISbtCmdSpec<?, R> spec, final IBytes reply) throws IllegalArgumentException, SbtClientCmdException {
        ArgUtils.assertNotNull(spec);
        ArgUtils.assertNotNull(reply);
        // Under 2 bytes there is no full status. This counts as a malformed reply, not a device
        // error code.
        if (reply.length() < 2) {
            throw new SbtClientCmdInvalidResponseException(spec.getOpcode(), "reply without status", null);
        }
        // The status is u16 big-endian: bytes 0x03 0xE8 give 1000.
        final int status = ((reply.get(0) & 0xFF) << 8) | (reply.get(1) & 0xFF);
        // The status is checked before any payload decoding. On a non-zero status, any bytes after
        // it are not read.
        if (status != STATUS_OK) {
            throw new SbtClientCmdException(spec.getOpcode(), status);
        }
        try {
            // The payload starts after the 2 status bytes. A reply of exactly 2 bytes with status
            // 0 hands the codec an empty array.
            return spec.getResponseCodec().decode(reply.toArray(2, reply.length() - 2));
        } catch (final CodecException e) {
            throw new SbtClientCmdInvalidResponseException(spec.getOpcode(), e);
        }
    }

    /**
     * Device side.
     *
     * @return the opcode of a request, null if its code is not in the table
     * @throws CodecException - empty request
     */
    public static SbtOpcode decodeOpcode(final IBytes request) throws IllegalArgumentException, CodecException {
        ArgUtils.assertNotNull(request);
        // An empty request cannot hold an opcode. An unknown code, by contrast, yields null rather
        // than an exception.
        if (request.length() < 1) {
            throw new InvalidInputException("empty request");
        }
        return SbtOpcode.fromCode(request.get(0) & 0xFF);
    }

    /**
     * Device side: decodes the payload of a request with the spec of its opcode.
     */
    public static <Q> Q decodeRequest(final ISbtCmdSpec<Q, ?> spec, final IBytes request) throws IllegalArgumentException, CodecException {
        ArgUtils.assertNotNull(spec);
        // decodeOpcode also rejects a null or empty request, so the slice below always has the
        // opcode byte to skip.
        if (decodeOpcode(request) != spec.getOpcode()) {
            throw new InvalidInputException("opcode mismatch - exp: " + spec.getOpcode());
        }
        // The payload follows the single opcode byte. A bare opcode gives the codec an empty
        // array.
        return spec.getRequestCodec().decode(request.toArray(1, request.length() - 1));
    }

    /**
     * Device side: the reply of a command done.
     */
    public static <R> UBytes encodeReply(final ISbtCmdSpec<?, R> spec, final R reply) throws IllegalArgumentException, CodecException {
        ArgUtils.assertNotNull(spec);
        final IByteArrEncoder encoder = new DefaultByteArrEncoder();
        // Status 0 is always written first, so a success reply is at least 2 bytes and decodeReply
        // accepts it.
        encoder.addUInt16(STATUS_OK, EByteOrder.BIG_ENDIAN);
        encoder.addByteArr(spec.getResponseCodec().encode(reply));
        return encoder.getUBytesArr();
    }

    /**
     * Device side: the reply of a command failed with errorCode (1 to 65535).
     */
    public static UBytes encodeErrorReply(final int errorCode) throws IllegalArgumentException {
        // 0 is excluded because decodeReply reads it as success. 65535 is the largest value the
        // u16 status holds.
        ArgUtils.assertInRange(errorCode, 1, 0xFFFF);
        final IByteArrEncoder encoder = new DefaultByteArrEncoder();
        encoder.addUInt16(errorCode, EByteOrder.BIG_ENDIAN);
        return encoder.getUBytesArr();
    }
}
