/*
 * Holds the device's capability bits and answers one question per bit; the constructor accepts
 * only 0 to 3, the two CAP_* bits.
 */
package com.valmerel.io.simplybt.core.model.info;

import com.valmerel.iclc.model.core.pojo.AbstractSimplePojo;
import com.valmerel.iclc.utils.lang.ArgUtils;

/**
 * What the device can do (CAP_* bits).
 */
public final class SbtDeviceCapabilities extends AbstractSimplePojo {

    public static final int CAP_PERMANENT_POWERED = 0x01;
    public static final int CAP_USER_LOGIN = 0x02;

    private final int flags;

    public SbtDeviceCapabilities(final int flags) throws IllegalArgumentException {
        ArgUtils.assertInRange(flags, 0, 0x03);
        this.flags = flags;
    }

    public final int getFlags() {
        return flags;
    }

    /** Mains powered: no battery level applies. */
    public final boolean isPermanentPowered() {
        // With flags 0x02 this gives 0x02 & 0x01 = 0, which is false, while isUserLoginSupported()
        // gives true.
        return (flags & CAP_PERMANENT_POWERED) != 0;
    }

    public final boolean isUserLoginSupported() {
        return (flags & CAP_USER_LOGIN) != 0;
    }
}
