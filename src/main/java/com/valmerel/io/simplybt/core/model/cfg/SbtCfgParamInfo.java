/*
 * Holds the device's description of one configuration parameter, built through the nested Builder.
 * The Builder's constructor fixes the key and the current value, its setters add flags, maximum
 * size, range, step and picker values, and build() copies the result into an immutable instance.
 * The current value's type is the parameter's type, and every range, step or picker value must
 * match it exactly. Optional parts that are never set stay null, 0 or empty.
 */
package com.valmerel.io.simplybt.core.model.cfg;

import com.valmerel.iclc.model.core.pojo.AbstractSimplePojo;
import com.valmerel.iclc.utils.lang.ArgUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * One configuration parameter as the device describes it: key, current value (whose type is the
 * parameter's), FLAG_* bits, the maximum data size of a text or byte value (0 if none) and the
 * optional range, step and picker values, all of the current value's type.
 */
public final class SbtCfgParamInfo extends AbstractSimplePojo {

    public static final int FLAG_WRITABLE = 0x01;
    public static final int FLAG_LOCKED = 0x02;
    public static final int FLAG_HIDDEN = 0x04;
    public static final int FLAG_DEVELOPER_MODE = 0x08;
    public static final int FLAG_SYSTEM_CRITICAL = 0x10;

    private final int key;
    private final SbtCfgParamValue currentValue;
    private final int flags;
    private final int sizeMax;
    private final SbtCfgParamValue rangeMin;
    private final SbtCfgParamValue rangeMax;
    private final SbtCfgParamValue step;
    private final List<SbtCfgParamValue> pickerValues;

    private SbtCfgParamInfo(final Builder builder) {
        this.key = builder.key;
        this.currentValue = builder.currentValue;
        this.flags = builder.flags;
        this.sizeMax = builder.sizeMax;
        this.rangeMin = builder.rangeMin;
        this.rangeMax = builder.rangeMax;
        this.step = builder.step;
        // Copies the builder's list before wrapping it, so picker values added to the same builder
        // after build() leave this instance unchanged.
        this.pickerValues = Collections.unmodifiableList(new ArrayList<>(builder.pickerValues));
    }

    public final int getKey() {
        return key;
    }

    /**
     * The type comes from the current value rather than from a field of its own, so the two cannot
     * disagree.
     */
    public final SbtCfgParamType getType() {
        return currentValue.getType();
    }

    public final SbtCfgParamValue getCurrentValue() {
        return currentValue;
    }

    public final int getFlags() {
        return flags;
    }

    /**
     * True if any bit of the mask is set: with flags 0x03, isFlagSet(FLAG_LOCKED) gives 0x03 &
     * 0x02 = 0x02, which is true, and isFlagSet(FLAG_HIDDEN) gives 0, which is false.
     */
    public final boolean isFlagSet(final int flag) {
        return (flags & flag) != 0;
    }

    public final int getSizeMax() {
        return sizeMax;
    }

    /** null if there is no range; then getRangeMax() is null too. */
    public final SbtCfgParamValue getRangeMin() {
        return rangeMin;
    }

    public final SbtCfgParamValue getRangeMax() {
        return rangeMax;
    }

    /** null if none. */
    public final SbtCfgParamValue getStep() {
        return step;
    }

    /** Empty if none. */
    public final List<SbtCfgParamValue> getPickerValues() {
        return pickerValues;
    }

    public static final class Builder {

        private final int key;
        private final SbtCfgParamValue currentValue;
        /**
         * Flags and sizeMax start at 0, and range and step start at null, when their setters are
         * not called.
         */
        private int flags;
        private int sizeMax;
        private SbtCfgParamValue rangeMin;
        private SbtCfgParamValue rangeMax;
        private SbtCfgParamValue step;
        private final List<SbtCfgParamValue> pickerValues = new ArrayList<>();

        public Builder(final int key, final SbtCfgParamValue currentValue) throws IllegalArgumentException {
            ArgUtils.assertInRange(key, 0, 0xFFFF);
            ArgUtils.assertNotNull(currentValue);
            this.key = key;
            this.currentValue = currentValue;
        }

        public Builder setFlags(final int flags) throws IllegalArgumentException {
            // 0x1F is the five FLAG_* bits together, so any other bit is rejected.
            ArgUtils.assertInRange(flags, 0, 0x1F);
            this.flags = flags;
            return this;
        }

        public Builder setSizeMax(final int sizeMax) throws IllegalArgumentException {
            ArgUtils.assertInRange(sizeMax, 0, 0xFFFF);
            this.sizeMax = sizeMax;
            return this;
        }

        /**
         * Both ends must be non-null and of the current value's type.
         */
        public Builder setRange(final SbtCfgParamValue min, final SbtCfgParamValue max) throws IllegalArgumentException {
            this.rangeMin = checkType(min);
            this.rangeMax = checkType(max);
            return this;
        }

        public Builder setStep(final SbtCfgParamValue step) throws IllegalArgumentException {
            this.step = checkType(step);
            return this;
        }

        public Builder addPickerValue(final SbtCfgParamValue value) throws IllegalArgumentException {
            pickerValues.add(checkType(value));
            return this;
        }

        /**
         * Requires the exact type, not just the same value class: with a UINT16 current value, a
         * UINT8 step is rejected even though both hold a Long.
         */
        private SbtCfgParamValue checkType(final SbtCfgParamValue value) throws IllegalArgumentException {
            ArgUtils.assertNotNull(value);
            if (value.getType() != currentValue.getType()) {
                throw new IllegalArgumentException("value type mismatch: " + value.getType());
            }
            return value;
        }

        public SbtCfgParamInfo build() {
            return new SbtCfgParamInfo(this);
        }
    }
}
