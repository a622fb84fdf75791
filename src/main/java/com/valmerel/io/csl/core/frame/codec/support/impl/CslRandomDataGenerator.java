/*
 * Fills blocks of the requested size from one SecureRandom that every call on the instance shares,
 * so each call yields new bytes; a negative size throws and size 0 gives an empty block.
 */
package com.valmerel.io.csl.core.frame.codec.support.impl;

import com.valmerel.iclc.utils.lang.array.UBytes;
import com.valmerel.io.csl.core.frame.codec.support.ICslDataGenerator;

import java.security.SecureRandom;

/**
 * Random data blocks from a {@link SecureRandom}.
 */
public final class CslRandomDataGenerator implements ICslDataGenerator
{
    private final SecureRandom random = new SecureRandom();

    @Override
    public final UBytes createDataBlock(int size) throws IllegalArgumentException
    {
        if (size < 0) {
            throw new IllegalArgumentException("argument out of range (>=0)");
        }
        byte[] data = new byte[size];
        // The output differs from call to call, so this generator cannot serve where the same
        // bytes must be produced again, as in the signature builder's verify.
        this.random.nextBytes(data);
        return UBytes.createUnsafe(data);
    }
}
