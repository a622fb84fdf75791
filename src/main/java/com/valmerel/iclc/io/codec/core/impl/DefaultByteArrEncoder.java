/*
 * Appends bytes, unsigned integers, strings and booleans to one growing array, and counts the used
 * bytes separately from the array's capacity. Every add method checks its argument, calls
 * ensureCapacity for the bytes it adds and then writes at length, so a write never runs past the
 * array. reset only sets length back to 0 and keeps the array for reuse.
 */
package com.valmerel.iclc.io.codec.core.impl;

import com.valmerel.iclc.io.codec.core.IByteArrEncoder;
import com.valmerel.iclc.utils.lang.ArgUtils;
import com.valmerel.iclc.utils.lang.EByteOrder;
import com.valmerel.iclc.utils.lang.array.IBytes;
import com.valmerel.iclc.utils.lang.array.UBytes;

import java.nio.charset.Charset;
import java.util.Arrays;

/**
 * Default growing byte array encoder. The getters return copies, so the encoder can be reset and
 * reused while earlier results stay unchanged.
 */
public final class DefaultByteArrEncoder implements IByteArrEncoder {

    private byte[] buffer;
    /**
     * Count of written bytes. Bytes of buffer at and after this index are spare capacity and may
     * still hold old data after reset.
     */
    private int length = 0;

    public DefaultByteArrEncoder() {
        this(32);
    }

    public DefaultByteArrEncoder(final int initialCapacity) throws IllegalArgumentException {
        if (initialCapacity < 0) {
            throw new IllegalArgumentException("argument out of range (>=0)");
        }
        // A requested capacity of 0 still gets a one-byte array.
        this.buffer = new byte[Math.max(initialCapacity, 1)];
    }

    @Override
    public final int getLength() {
        return length;
    }

    @Override
    public final void reset() {
        length = 0;
    }

    @Override
    public final byte[] getBytes() {
        // Only the first length bytes are copied, so spare capacity is never returned.
        return Arrays.copyOf(buffer, length);
    }

    @Override
    public final UBytes getUBytesArr() {
        return UBytes.createUnsafe(getBytes());
    }

    @Override
    public final void addByteArr(final byte[] byteArr) throws IllegalArgumentException {
        ArgUtils.assertNotNull(byteArr);
        ensureCapacity(byteArr.length);
        System.arraycopy(byteArr, 0, buffer, length, byteArr.length);
        length += byteArr.length;
    }

    @Override
    public final void addByteArr(final IBytes ibyteArr) throws IllegalArgumentException {
        ArgUtils.assertNotNull(ibyteArr);
        ensureCapacity(ibyteArr.length());
        // copyTo writes into buffer at the current length, so capacity must be ensured before it
        // is called.
        ibyteArr.copyTo(buffer, length);
        length += ibyteArr.length();
    }

    @Override
    public final void addUInt8(final int uint8) throws IllegalArgumentException {
        ArgUtils.assertInRange(uint8, 0, 0xFF);
        ensureCapacity(1);
        buffer[length++] = (byte) uint8;
    }

    @Override
    public final void addUInt16(final int uint16, final EByteOrder byteOrder) throws IllegalArgumentException {
        ArgUtils.assertInRange(uint16, 0, 0xFFFF);
        addNumber(uint16, 2, byteOrder);
    }

    @Override
    public final void addUInt32(final long uint32, final EByteOrder byteOrder) throws IllegalArgumentException {
        ArgUtils.assertUInt32(uint32);
        addNumber(uint32, 4, byteOrder);
    }

    @Override
    public final void addString(final String val, final Charset charset) throws IllegalArgumentException {
        ArgUtils.assertNotNull(val);
        ArgUtils.assertNotNull(charset);
        // The string's bytes are written with no length prefix or terminator, so a reader must
        // learn their count some other way.
        addByteArr(val.getBytes(charset));
    }

    @Override
    public final void addBool(final boolean bln) {
        // A boolean takes one byte: 1 for true, 0 for false.
        addUInt8(bln ? 1 : 0);
    }

    private void addNumber(final long value, final int size, final EByteOrder byteOrder) {
        ArgUtils.assertNotNull(byteOrder);
        ensureCapacity(size);
        for (int i = 0; i < size; ++i) {
            // Big-endian takes the highest byte first. For 0x1234 with size 2, the shifts are 8
            // then 0, giving 0x12, 0x34; little-endian gives 0x34, 0x12.
            final int shift = 8 * (byteOrder == EByteOrder.BIG_ENDIAN ? size - 1 - i : i);
            // The cast keeps the low 8 bits of each shifted value; the range checks in the callers
            // ensure the value fits in size bytes.
            buffer[length++] = (byte) (value >>> shift);
        }
    }

    private void ensureCapacity(final int added) {
        // The array grows to double its size, or to exactly the needed size when that is larger. A
        // 32-byte array holding 30 bytes, with 4 added, grows to 64; a 1-byte array holding 0,
        // with 5 added, grows to 5.
        if (length + added > buffer.length) {
            buffer = Arrays.copyOf(buffer, Math.max(buffer.length * 2, length + added));
        }
    }
}
