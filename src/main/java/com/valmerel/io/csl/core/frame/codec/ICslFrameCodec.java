package com.valmerel.io.csl.core.frame.codec;

import com.valmerel.iclc.io.codec.ISimpleCodec;
import com.valmerel.io.csl.core.frame.CslCipheredFrame;
import com.valmerel.io.csl.core.frame.CslFrame;

/**
 * Ciphers and signs plain frames, and verifies and deciphers received ones.
 */
public interface ICslFrameCodec extends ISimpleCodec<CslFrame, CslCipheredFrame>
{
    /**
     * @return the largest raw payload that fits a frame of the given encoded size
     */
    int calcMaxRawPayloadDataSize(int maxFrameSize) throws IllegalArgumentException;
}
