/*
 * Contract for MAC builders: getMacSize reports the tag length, and the encode overloads compute a
 * tag from one or several byte inputs.
 */
package com.valmerel.iclc.cipher.codec;

import com.valmerel.iclc.io.codec.ISimpleDataEncoder;
import com.valmerel.iclc.io.codec.exception.CodecException;
import com.valmerel.iclc.utils.lang.array.IBytes;

public interface ICipherMacBuilder extends ISimpleDataEncoder<byte[]> {

    int getMacSize();

    byte[] encode(final IBytes bytes) throws IllegalArgumentException, CodecException;

    byte[] encode(final IBytes[] bytesArray) throws IllegalArgumentException, CodecException;
}
