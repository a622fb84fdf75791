package com.valmerel.io.csl.core.frame.codec.support.impl;

import com.valmerel.iclc.utils.lang.ArgUtils;
import com.valmerel.iclc.utils.lang.array.UBytes;
import com.valmerel.io.csl.core.frame.CslFramePayload;
import com.valmerel.io.csl.core.frame.codec.support.ICslDataGenerator;

/**
 * Builds frame payloads: the raw data, a fresh salt of <code>blockSize - 4</code> bytes (the rest of
 * the payload header block) and the padding to the next block boundary.
 */
public final class DefaultCslFramePayloadInitStrategy
{
    private final ICslDataGenerator saltGenerator;

    private final SimpleCslFramePaddingDataGenerator paddingGenerator;

    public DefaultCslFramePayloadInitStrategy(ICslDataGenerator saltGenerator, SimpleCslFramePaddingDataGenerator paddingGenerator)
        throws IllegalArgumentException
    {
        ArgUtils.assertNotNull(saltGenerator);
        ArgUtils.assertNotNull(paddingGenerator);
        this.saltGenerator = saltGenerator;
        this.paddingGenerator = paddingGenerator;
    }

    public final CslFramePayload createPayload(UBytes rawData) throws IllegalArgumentException
    {
        ArgUtils.assertNotNull(rawData);
        // The salt fills the payload header block after its first 4 bytes, e.g. 12 bytes for
        // blockSize 16. Block sizes start at 4, so the salt size is never negative. The padding
        // depends only on the raw length.
        return new CslFramePayload(rawData, this.saltGenerator.createDataBlock(this.paddingGenerator.getBlockSize() - 4),
                this.paddingGenerator.createPaddingData(rawData.length()));
    }
}
