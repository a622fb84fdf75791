/*
 * Immutable 8-bit protocol version value, with a shared constant for version 2.
 */
package com.valmerel.io.csl.core.frame;

import com.valmerel.iclc.model.core.pojo.AbstractSimplePojo;
import com.valmerel.iclc.utils.lang.ArgUtils;

/**
 * The protocol version carried in every frame header (8 bit).
 */
public final class CslProtocolVersion extends AbstractSimplePojo
{
    public static final CslProtocolVersion CSL2 = new CslProtocolVersion(2);

    private final int value;

    public CslProtocolVersion(final int value) throws IllegalArgumentException
    {
        // Values from 0 to 255 are accepted; 256 or a negative value throws
        // IllegalArgumentException.
        ArgUtils.assertInRange(value, 0, 0xFF);
        this.value = value;
    }

    public final int getValue()
    {
        return this.value;
    }

    @Override
    public String toString()
    {
        // Prints the value after a fixed prefix, so CSL2 prints as Csl2.
        return "Csl" + this.value;
    }
}
