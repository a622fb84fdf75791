/*
 * Turns a model of type T into a TLV with a fixed tag, and back. encode runs the value codec first
 * and then wraps its bytes with the tag; decode checks the tag first and only then passes the
 * value bytes to the value codec. The tag and value codec are set once at construction, and no
 * other state is kept.
 */
package com.valmerel.io.simplybt.core.codec;

import com.valmerel.iclc.io.codec.exception.CodecException;
import com.valmerel.iclc.io.codec.exception.InvalidInputException;
import com.valmerel.iclc.utils.lang.ArgUtils;
import com.valmerel.iclc.utils.lang.array.UBytes;
import com.valmerel.io.simplybt.core.model.tlv.SbtTlv;
import com.valmerel.io.simplybt.core.model.tlv.codec.ISbtModelTlvCodec;

/**
 * TLV codec of a model: its tag and the strict byte codec of its value.
 */
public final class SbtModelTlvCodec<T> implements ISbtModelTlvCodec<T> {

    private final int tag;
    private final SbtDataCodec<T> valueCodec;

    public SbtModelTlvCodec(final int tag, final SbtDataCodec.Writer<T> writer, final SbtDataCodec.Reader<T> reader) {
        this.tag = tag;
        this.valueCodec = new SbtDataCodec<>(writer, reader);
    }

    public final int getTag() {
        return tag;
    }

    @Override
    public final SbtTlv encode(final T data) throws IllegalArgumentException, CodecException {
        ArgUtils.assertNotNull(data);
        final byte[] value = valueCodec.encode(data);
        // The limit is 0xFFFF (65535) bytes, so a 65536-byte encoding throws InvalidInputException
        // before any SbtTlv is built.
        if (value.length > 0xFFFF) {
            throw new InvalidInputException("TLV value too long: " + value.length);
        }
        return new SbtTlv(tag, UBytes.createUnsafe(value));
    }

    @Override
    public final T decode(final SbtTlv tlv) throws IllegalArgumentException, CodecException {
        ArgUtils.assertNotNull(tlv);
        // A TLV with any other tag is rejected here, so its value never reaches the value codec.
        if (tlv.getTag() != tag) {
            throw new InvalidInputException("unexpected TLV tag: " + tlv.getTag() + ", exp: " + tag);
        }
        return valueCodec.decode(tlv.getValue());
    }
}
