/*
 * Immutable value of a plain payload's three parts, each required to be non-null. Its size getters
 * return the lengths of the stored byte arrays.
 */
package com.valmerel.io.csl.core.frame;

import com.valmerel.iclc.model.core.pojo.AbstractSimplePojo;
import com.valmerel.iclc.utils.lang.ArgUtils;
import com.valmerel.iclc.utils.lang.array.UBytes;

/**
 * The plain payload of a frame: raw data, the salt of the payload header and the padding that
 * fills the last cipher block.
 */
public final class CslFramePayload extends AbstractSimplePojo
{
    private final UBytes rawData;
    private final UBytes saltData;
    private final UBytes paddingData;

    public CslFramePayload(final UBytes rawData, final UBytes saltData, final UBytes paddingData)
        throws IllegalArgumentException
    {
        // Only null is refused: an empty array is accepted, and its size getter then returns 0.
        ArgUtils.assertNotNull(rawData);
        ArgUtils.assertNotNull(saltData);
        ArgUtils.assertNotNull(paddingData);
        this.rawData = rawData;
        this.saltData = saltData;
        this.paddingData = paddingData;
    }

    public final UBytes getRawData()
    {
        return this.rawData;
    }

    public final UBytes getSaltData()
    {
        return this.saltData;
    }

    public final UBytes getPaddingData()
    {
        return this.paddingData;
    }

    /**
     * Sizes come from the stored arrays on each call rather than being kept in separate fields, so
     * they always match the data.
     */
    public final int getRawDataSize()
    {
        return this.rawData.length();
    }

    public final int getSaltDataSize()
    {
        return this.saltData.length();
    }

    public final int getPaddingDataSize()
    {
        return this.paddingData.length();
    }
}
