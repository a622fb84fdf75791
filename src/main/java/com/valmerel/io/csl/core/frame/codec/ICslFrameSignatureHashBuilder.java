package com.valmerel.io.csl.core.frame.codec;

import com.valmerel.iclc.io.codec.exception.CodecException;
import com.valmerel.iclc.utils.lang.array.UBytes;

/**
 * Creates and verifies the signature of a frame.
 */
public interface ICslFrameSignatureHashBuilder
{
    /**
     * @return what is left of the given size for payload data once the signature is taken; negative if too small
     */
    int calcMaxPayloadDataSize(int maxSize);

    /**
     * Per CslCipheredFrame, the data covers header and payload data; verify must get the same
     * bytes that create signed.
     */
    UBytes create(UBytes data) throws IllegalArgumentException, CodecException;

    /**
     * @throws CodecException Thrown if the signature does not match the data.
     */
    void verify(UBytes data, UBytes signatureData) throws IllegalArgumentException, CodecException;
}
