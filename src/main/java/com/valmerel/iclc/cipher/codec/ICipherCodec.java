package com.valmerel.iclc.cipher.codec;

import com.valmerel.iclc.io.codec.ISimpleDataCodec;
import com.valmerel.iclc.io.codec.exception.CodecException;
import com.valmerel.iclc.utils.lang.array.IBytes;

import java.security.AlgorithmParameters;

import javax.crypto.Cipher;

/**
 * getCipher returns the cipher that encode and decode re-initialise on every call, so initialising
 * it elsewhere does not carry into the next call.
 */
public interface ICipherCodec extends ISimpleDataCodec<byte[]> {

    /**
     * Encode {@link IBytes#toArray()} bytes and return encoded bytes.
     *
     * @param bytes bytes used to encode its bytes
     * @return encoded data
     * @throws IllegalArgumentException in case a provided input is invalid
     * @throws CodecException            in case encoding fails
     */
    byte[] encode(final IBytes bytes) throws IllegalArgumentException, CodecException;

    /**
     * @return used cipher
     */
    Cipher getCipher();

    /**
     * @return used algorithm parameters
     */
    AlgorithmParameters getAlgParams();
}
