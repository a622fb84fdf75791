package com.valmerel.io.csl.core.frame;

import com.valmerel.iclc.model.core.pojo.AbstractSimplePojo;
import com.valmerel.iclc.utils.lang.ArgUtils;

/**
 * An error code carried by an error frame (8 bit); known codes in {@link CslErrorConstants}.
 */
public final class CslErrorCode extends AbstractSimplePojo
{
    private final int value;

    public CslErrorCode(final int value) throws IllegalArgumentException
    {
        // Error frames carry the code in one byte, so only 0..255 is accepted and 256 is refused.
        ArgUtils.assertInRange(value, 0, 0xFF);
        this.value = value;
    }

    public final int getValue()
    {
        return this.value;
    }
}
