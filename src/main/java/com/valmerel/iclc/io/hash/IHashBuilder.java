package com.valmerel.iclc.io.hash;

/**
 * Builds a hash (checksum) of byte arrays.
 */
public interface IHashBuilder {

    /** Size of a created hash in bytes. */
    int getHashSize();

    /**
     * The result always has getHashSize() bytes.
     */
    byte[] create(final byte[] data) throws IllegalArgumentException;
}
