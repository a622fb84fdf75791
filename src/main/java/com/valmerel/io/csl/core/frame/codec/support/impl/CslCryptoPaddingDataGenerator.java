/*
 * Builds padding blocks of the requested size, with the first byte 0x80 and the rest zero; size 0
 * gives an empty block and a negative size throws.
 */
package com.valmerel.io.csl.core.frame.codec.support.impl;

import com.valmerel.iclc.utils.lang.array.UBytes;
import com.valmerel.io.csl.core.frame.codec.support.ICslDataGenerator;

/**
 * Padding blocks <code>80 00 .. 00</code> (ISO/IEC 9797-1 method 2); empty for size 0.
 */
public final class CslCryptoPaddingDataGenerator implements ICslDataGenerator
{
    @Override
    public final UBytes createDataBlock(int size) throws IllegalArgumentException
    {
        if (size < 0) {
            throw new IllegalArgumentException("argument out of range (>=0)");
        }
        byte[] data = new byte[size];
        // Example: size 4 gives 80 00 00 00, and size 1 gives the single byte 80.
        if (size > 0) {
            data[0] = (byte) 0x80;
        }
        return UBytes.createUnsafe(data);
    }
}
