package com.valmerel.io.simplybt.core.model.cfg;

import com.valmerel.iclc.model.core.pojo.AbstractSimplePojo;
import com.valmerel.iclc.utils.lang.ArgUtils;

/**
 * A typed configuration value: an instance of its type's value class, a Long within the unsigned
 * range of the type's size.
 */
public final class SbtCfgParamValue extends AbstractSimplePojo {

    private final SbtCfgParamType type;
    private final Object value;

    public SbtCfgParamValue(final SbtCfgParamType type, final Object value) throws IllegalArgumentException {
        ArgUtils.assertNotNull(type);
        // isInstance is false for null, so a null value fails here with this message.
        if (!type.getValueClass().isInstance(value)) {
            throw new IllegalArgumentException("value not a " + type.getValueClass().getSimpleName() + " for " + type);
        }
        // The 1L keeps the shift in long. UINT32 gives 1L << 32 = 4294967296, allowing 0 to
        // 4294967295; UINT8 allows 0 to 255.
        if (value instanceof Long && ((Long) value < 0 || (Long) value >= 1L << (8 * type.getSize()))) {
            throw new IllegalArgumentException("value out of range for " + type);
        }
        this.type = type;
        this.value = value;
    }

    public final SbtCfgParamType getType() {
        return type;
    }

    /** An instance of getType().getValueClass(). */
    public final Object getValue() {
        return value;
    }
}
