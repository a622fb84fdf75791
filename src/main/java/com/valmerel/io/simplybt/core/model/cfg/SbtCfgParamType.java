package com.valmerel.io.simplybt.core.model.cfg;

import com.valmerel.iclc.utils.lang.array.UBytes;

/**
 * Value type of a configuration parameter: the Java class of its values and, for the fixed-size
 * types, the size in bytes (0 = variable). The profile types hold their bytes as the device keeps
 * them.
 */
public enum SbtCfgParamType {
    /**
     * All integer types use Long whatever their size, so SbtCfgParamValue checks the range by
     * size: size 1 allows 0 to 255, size 4 allows 0 to 4294967295.
     */
    BOOLEAN(Boolean.class, 1),
    BOOLEAN_TRIGGER(Boolean.class, 1),
    STRING(String.class, 0),
    PASSWORD(String.class, 0),
    UINT8(Long.class, 1),
    UINT16(Long.class, 2),
    UINT32(Long.class, 4),
    UBYTE_ARR(UBytes.class, 0),
    PICKER_UINT8(Long.class, 1),
    PICKER_UINT16(Long.class, 2),
    PICKER_UINT32(Long.class, 4),
    PASSAGE_MODE_SCHEDULE(UBytes.class, 0),
    TIME_PROFILE(UBytes.class, 0),
    VFU_PROFILE(UBytes.class, 0),
    STEP_UINT8(Long.class, 1),
    STEP_UINT16(Long.class, 2),
    STEP_UINT32(Long.class, 4);

    private final Class<?> valueClass;
    private final int size;

    SbtCfgParamType(final Class<?> valueClass, final int size) {
        this.valueClass = valueClass;
        this.size = size;
    }

    public final Class<?> getValueClass() {
        return valueClass;
    }

    /**
     * This is 0 for STRING, PASSWORD and the byte-array types, whose length varies.
     */
    public final int getSize() {
        return size;
    }
}
