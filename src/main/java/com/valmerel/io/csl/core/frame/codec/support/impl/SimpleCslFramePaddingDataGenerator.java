/*
 * Works out how many padding bytes bring raw payload data up to a whole number of blocks and asks
 * the wrapped generator for that many bytes. The block size is also what the payload init strategy
 * uses to size the salt.
 */
package com.valmerel.io.csl.core.frame.codec.support.impl;

import com.valmerel.iclc.utils.lang.ArgUtils;
import com.valmerel.iclc.utils.lang.array.UBytes;
import com.valmerel.io.csl.core.frame.codec.support.ICslDataGenerator;

/**
 * Padding of raw payload data up to the next block boundary:
 * <code>(blockSize - rawSize % blockSize) % blockSize</code> bytes from the given generator.
 */
public final class SimpleCslFramePaddingDataGenerator
{
    private final int blockSize;

    private final ICslDataGenerator dataGenerator;

    public SimpleCslFramePaddingDataGenerator(int blockSize, ICslDataGenerator dataGenerator)
        throws IllegalArgumentException
    {
        // The lower bound of 4 keeps blockSize - 4, the salt length the payload init strategy
        // requests, from going negative.
        ArgUtils.assertInRange(blockSize, 4, 64);
        ArgUtils.assertNotNull(dataGenerator);
        this.blockSize = blockSize;
        this.dataGenerator = dataGenerator;
    }

    public final int getBlockSize()
    {
        return this.blockSize;
    }

    public final UBytes createPaddingData(int rawDataSize) throws IllegalArgumentException
    {
        if (rawDataSize < 0) {
            throw new IllegalArgumentException("argument out of range (>=0)");
        }
        // At block size 16: 20 raw bytes need (16 - 4) % 16 = 12 bytes; 32 raw bytes give (16 - 0)
        // % 16 = 0, so aligned data gets no padding, and 0 raw bytes also give 0.
        return this.dataGenerator.createDataBlock((this.blockSize - rawDataSize % this.blockSize) % this.blockSize);
    }
}
