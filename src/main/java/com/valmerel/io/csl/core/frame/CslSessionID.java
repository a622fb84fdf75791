package com.valmerel.io.csl.core.frame;

import com.valmerel.iclc.model.core.pojo.AbstractSimplePojo;
import com.valmerel.iclc.utils.lang.ArgUtils;

/**
 * A 16-bit session ID. {@link #BROADCAST_DATA} (0) names the base session under the static keys;
 * unicast IDs (1..0xFFFF) are chosen by the responder of a handshake.
 */
public final class CslSessionID extends AbstractSimplePojo
{
    public static final CslSessionID BROADCAST_DATA = new CslSessionID(0);

    private final int value;

    public CslSessionID(final int value) throws IllegalArgumentException
    {
        // 0 is accepted so BROADCAST_DATA can exist; isBroadcastDataId tells it apart from unicast
        // IDs.
        ArgUtils.assertInRange(value, 0, 0xFFFF);
        this.value = value;
    }

    public final int getValue()
    {
        return this.value;
    }

    public final boolean isBroadcastDataId()
    {
        // This compares values, so any instance built with 0 counts, not only the constant.
        return this.value == BROADCAST_DATA.value;
    }
}
