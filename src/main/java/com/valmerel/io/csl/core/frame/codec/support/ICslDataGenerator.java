package com.valmerel.io.csl.core.frame.codec.support;

import com.valmerel.iclc.utils.lang.array.UBytes;

/**
 * Source of data blocks (random data, padding).
 */
public interface ICslDataGenerator
{
    /**
     * @param size block size in bytes, 0 or more
     */
    UBytes createDataBlock(int size) throws IllegalArgumentException;
}
