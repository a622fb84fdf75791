package com.valmerel.io.csl.core.frame.codec;

import com.valmerel.iclc.io.codec.ISimpleDataCodec;
import com.valmerel.io.csl.core.frame.CslFramePayload;

/**
 * The encoded payload holds salt and padding besides the raw data, so raw limits are smaller than
 * encoded ones.
 */
public interface ICslFramePayloadCodec extends ISimpleDataCodec<CslFramePayload>
{
    /**
     * @return the largest raw data size that fits the given encoded payload size
     */
    int calcMaxRawPayloadDataSize(int maxPayloadDataSize) throws IllegalArgumentException;
}
