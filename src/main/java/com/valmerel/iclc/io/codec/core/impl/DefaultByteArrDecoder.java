/*
 * Reads values in sequence from a byte array, tracking one offset that each read moves forward by
 * the bytes it uses. Each read gets its start position from advance, which checks the count
 * against what remains before moving the offset, so a failed read leaves the position unchanged.
 * Numbers are assembled byte by byte in the requested order. The reset methods rewind or switch to
 * new data.
 */
package com.valmerel.iclc.io.codec.core.impl;

import com.valmerel.iclc.io.codec.core.IByteArrDecoder;
import com.valmerel.iclc.utils.lang.ArgUtils;
import com.valmerel.iclc.utils.lang.EByteOrder;
import com.valmerel.iclc.utils.lang.array.IBytes;
import com.valmerel.iclc.utils.lang.array.UBytes;

import java.nio.charset.Charset;
import java.util.Arrays;

/**
 * Default sequential byte array decoder, with the rules of {@link IByteArrDecoder}.
 */
public final class DefaultByteArrDecoder implements IByteArrDecoder {

    /**
     * The byte[] overloads keep the caller's array itself, so changes the caller makes to it later
     * show up in later reads.
     */
    private byte[] source;
    private int offset;

    public DefaultByteArrDecoder(final byte[] source) throws IllegalArgumentException {
        reset(source);
    }

    public DefaultByteArrDecoder(final IBytes source) throws IllegalArgumentException {
        reset(source);
    }

    @Override
    public final void skip(final int count) throws IllegalArgumentException, IndexOutOfBoundsException {
        advance(count);
    }

    @Override
    public final void moveBackwards(final int count) throws IllegalArgumentException, IndexOutOfBoundsException {
        if (count < 0) {
            throw new IllegalArgumentException("argument out of range (>=0)");
        }
        if (count > offset) {
            throw new IndexOutOfBoundsException("offset: " + offset + "; back: " + count);
        }
        offset -= count;
    }

    @Override
    public final boolean readBool() throws IndexOutOfBoundsException {
        return readUInt8() != 0;
    }

    @Override
    public final int readUInt8() throws IndexOutOfBoundsException {
        // Masking with 0xFF turns a negative byte into a value from 0 to 255.
        return source[advance(1)] & 0xFF;
    }

    @Override
    public final int readUInt16(final EByteOrder byteOrder) throws IndexOutOfBoundsException {
        // The cast loses nothing, since two bytes give at most 65535.
        return (int) readNumber(2, byteOrder);
    }

    @Override
    public final long readUInt32(final EByteOrder byteOrder) throws IndexOutOfBoundsException {
        // Returned as long because four bytes reach 4294967295, above Integer.MAX_VALUE.
        return readNumber(4, byteOrder);
    }

    @Override
    public final byte[] readByteArr(final int count) throws IllegalArgumentException, IndexOutOfBoundsException {
        final int start = advance(count);
        // copyOfRange returns a new array, so callers can't change the source through it.
        return Arrays.copyOfRange(source, start, start + count);
    }

    @Override
    public final UBytes readUBytes(final int count) throws IllegalArgumentException, IndexOutOfBoundsException {
        // The array from readByteArr is fresh, so no other reference to it exists.
        return UBytes.createUnsafe(readByteArr(count));
    }

    @Override
    public final String readString(final int count, final Charset charset) throws IllegalArgumentException, IndexOutOfBoundsException {
        ArgUtils.assertNotNull(charset);
        // count is in bytes, not characters.
        return new String(readByteArr(count), charset);
    }

    @Override
    public final int getTotal() {
        return source.length;
    }

    @Override
    public final int getProcessed() {
        return offset;
    }

    @Override
    public final int getRemaining() {
        return source.length - offset;
    }

    @Override
    public final void reset() {
        offset = 0;
    }

    @Override
    public final void reset(final byte[] data) throws IllegalArgumentException {
        ArgUtils.assertNotNull(data);
        source = data;
        offset = 0;
    }

    @Override
    public final void reset(final IBytes data) throws IllegalArgumentException {
        ArgUtils.assertNotNull(data);
        reset(data.toArray());
    }

    private long readNumber(final int size, final EByteOrder byteOrder) {
        // Checked before advance, so a null order leaves the offset unchanged.
        ArgUtils.assertNotNull(byteOrder);
        final int start = advance(size);
        long value = 0;
        for (int i = 0; i < size; ++i) {
            // Big-endian reads from start upward, little-endian from the last byte down. For
            // example, 0E 10 gives 0x0E10 = 3600 big-endian and 0x100E = 4110 little-endian.
            final int index = byteOrder == EByteOrder.BIG_ENDIAN ? start + i : start + size - 1 - i;
            // The mask stops a negative byte from sign-extending and setting all the higher bits
            // of value.
            value = (value << 8) | (source[index] & 0xFF);
        }
        return value;
    }

    /** Moves the offset forward by count bytes and returns where they start. */
    private int advance(final int count) {
        if (count < 0) {
            throw new IllegalArgumentException("argument out of range (>=0)");
        }
        if (count > getRemaining()) {
            throw new IndexOutOfBoundsException("remaining: " + getRemaining() + "; requested: " + count);
        }
        final int start = offset;
        offset += count;
        return start;
    }
}
