package com.valmerel.io.csl.core.frame;

import com.valmerel.iclc.model.core.pojo.AbstractSimplePojo;
import com.valmerel.iclc.utils.lang.ArgUtils;

/**
 * A 16-bit transaction number. Data frames count from {@link #MIN} (1) up to 0xFFFE;
 * {@link #SESSION_FIN} (0xFFFF) marks the session end. Handshake frames carry the step index
 * (0 for the session request, 1..4 for the steps).
 */
public final class CslTaNumber extends AbstractSimplePojo
{
    public static final CslTaNumber MIN = new CslTaNumber(1);

    public static final CslTaNumber SESSION_FIN = new CslTaNumber(0xFFFF);

    private static final int MAX_DATA_VALUE = 0xFFFE;

    private final int value;

    public CslTaNumber(final int value) throws IllegalArgumentException
    {
        // The full 16-bit range is allowed, including 0 for the session request and 0xFFFF for
        // SESSION_FIN.
        ArgUtils.assertInRange(value, 0, 0xFFFF);
        this.value = value;
    }

    public final int getValue()
    {
        return this.value;
    }

    public final boolean hasSuccessor()
    {
        // 0xFFFD has the successor 0xFFFE, the last data number; neither 0xFFFE nor SESSION_FIN
        // has a successor.
        return this.value < MAX_DATA_VALUE;
    }

    /**
     * @throws IllegalStateException Thrown if this is the last data number (see {@link #hasSuccessor()}).
     */
    public final CslTaNumber getSuccessor() throws IllegalStateException
    {
        if (!hasSuccessor()) {
            throw new IllegalStateException("no successor: " + this.value);
        }
        return new CslTaNumber(this.value + 1);
    }
}
