package com.valmerel.io.csl.core.frame.codec;

import com.valmerel.iclc.io.codec.ISimpleDataCodec;
import com.valmerel.io.csl.core.frame.CslCipheredFrame;

/**
 * Codec of ciphered frames to and from the bytes of one transfer packet.
 */
public interface ICslCipheredFrameCodec extends ISimpleDataCodec<CslCipheredFrame>
{
}
