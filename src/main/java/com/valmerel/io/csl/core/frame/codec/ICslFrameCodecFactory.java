package com.valmerel.io.csl.core.frame.codec;

import com.valmerel.iclc.cipher.codec.ICipherCodec;
import com.valmerel.io.csl.core.frame.CslProtocolVersion;

/**
 * Creates the frame codecs of one protocol version.
 */
public interface ICslFrameCodecFactory
{
    /**
     * All codecs from one factory share this version.
     */
    CslProtocolVersion getProtocolVersion();

    ICslCipheredFrameCodec createCipheredFrameCodec();

    ICslErrorCodeCodec createErrorCodeCodec();

    /**
     * @param cipher payload cipher; <code>null</code> for plain payloads
     */
    ICslFramePayloadCodec createFramePayloadCodec(int blockSize, ICipherCodec cipher) throws IllegalArgumentException;

    /**
     * This joins a payload codec and a signature builder into one frame codec.
     */
    ICslFrameCodec createFrameCodec(ICslFramePayloadCodec framePayloadCodec, ICslFrameSignatureHashBuilder frameSignatureCodec)
        throws IllegalArgumentException;
}
