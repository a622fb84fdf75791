package com.valmerel.io.simplybt.core.model.tlv;

import com.valmerel.iclc.io.codec.core.IByteArrDecoder;
import com.valmerel.iclc.io.codec.core.IByteArrEncoder;
import com.valmerel.iclc.io.codec.exception.CodecException;
import com.valmerel.iclc.io.codec.impl.AbstractSimpleDataCodec;
import com.valmerel.iclc.utils.lang.EByteOrder;

import java.util.ArrayList;
import java.util.List;

/**
 * Byte codec of a TLV sequence. One TLV is: tag (uint8) | length (uint16, big-endian) | value
 * (length bytes). A sequence is its TLVs back to back with nothing before, between or after them;
 * the empty sequence is zero bytes. Input that ends inside a TLV does not decode.
 */
public final class SbtTlvCodec extends AbstractSimpleDataCodec<SbtTlv[]> {

    public static final SbtTlvCodec INSTANCE = new SbtTlvCodec();

    private SbtTlvCodec() {
    }

    @Override
    protected void doEncode(final Object object, final IByteArrEncoder encoder) {
        for (final SbtTlv tlv : (SbtTlv[]) object) {
            encoder.addUInt8(tlv.getTag());
            // The length field is uint16, so one value can hold at most 65535 bytes.
            encoder.addUInt16(tlv.getValue().length(), EByteOrder.BIG_ENDIAN);
            encoder.addByteArr(tlv.getValue());
        }
    }

    @Override
    protected Object doDecode(final IByteArrDecoder decoder) throws CodecException {
        final List<SbtTlv> tlvs = new ArrayList<>();
        // Empty input never enters the loop and decodes to an empty array.
        while (decoder.getRemaining() > 0) {
            final int tag = decoder.readUInt8();
            final int length = decoder.readUInt16(EByteOrder.BIG_ENDIAN);
            // Checked before reading the value, so a length running past the end fails the whole
            // decode. For example, 01 00 03 AA BB CC is one TLV with tag 1 and a 3-byte value, 6
            // bytes in all.
            doAssertBytesAvailable(decoder, length);
            tlvs.add(new SbtTlv(tag, decoder.readUBytes(length)));
        }
        return tlvs.toArray(new SbtTlv[0]);
    }
}
