/*
 * Holds one configuration parameter: its key, flag bits, current value, optional range and step,
 * and picker values. Every other answer is derived from these fields. The group is taken from bits
 * of the key, the value type from the current value, and each boolean property from one flag bit.
 * isValueInRange converts both bounds and the tested value to long and compares them inclusively.
 * The object is immutable once built, though the picker list is kept as it was passed.
 */
package com.valmerel.droid.argo.sdk.internal.model.cfg.impl;

import com.valmerel.droid.argo.sdk.api.model.cfg.ArgoCfgParamInfo;
import com.valmerel.droid.argo.sdk.api.model.cfg.ArgoCfgParamType;
import com.valmerel.droid.argo.sdk.api.model.cfg.ArgoCfgParamTypedValue;
import com.valmerel.iclc.model.core.pojo.AbstractSimplePojo;
import com.valmerel.iclc.utils.lang.ArgUtils;
import com.valmerel.io.simplybt.core.model.cfg.SbtCfgParamInfo;

import java.util.List;

/**
 * A configuration parameter's info; the flags are the SbtCfgParamInfo.FLAG_* bits, the group the
 * GROUP_*_MIN constant of the key's low byte. Absent range and step values are null.
 */
public final class DefaultArgoCfgParamInfo extends AbstractSimplePojo implements ArgoCfgParamInfo {
    /**
     * Both the parameter's identity and the source of its group.
     */
    private final int key;
    /**
     * A bitmask; each isX method tests one SbtCfgParamInfo flag independently, so several can be
     * set at once.
     */
    private final int flags;
    /**
     * Must not be null: getValueType reads its type, and isValueInRange compares other values
     * against that type.
     */
    private final ArgoCfgParamTypedValue currentValue;
    /**
     * Null means no range. Only this bound is tested by hasValueRange, and isValueInRange then
     * also reads rangeMax, so both bounds must be set or both null.
     */
    private final ArgoCfgParamTypedValue rangeMin;
    private final ArgoCfgParamTypedValue rangeMax;
    /**
     * Null means no step.
     */
    private final ArgoCfgParamTypedValue step;
    /**
     * Must not be null, because hasPickerValues calls isEmpty on it. An empty list means no
     * picker.
     */
    private final List<ArgoCfgParamTypedValue> pickerValues;

    /**
     * Package-private, so only the configuration adapter package builds these. No argument is
     * checked, and the list reference is stored without a copy.
     */
    DefaultArgoCfgParamInfo(final int key, final int flags, final ArgoCfgParamTypedValue currentValue, final ArgoCfgParamTypedValue rangeMin,
            final ArgoCfgParamTypedValue rangeMax, final ArgoCfgParamTypedValue step, final List<ArgoCfgParamTypedValue> pickerValues) {
        this.key = key;
        this.flags = flags;
        this.currentValue = currentValue;
        this.rangeMin = rangeMin;
        this.rangeMax = rangeMax;
        this.step = step;
        this.pickerValues = pickerValues;
    }

    @Override
    public final int getKey() {
        return this.key;
    }

    @Override
    public final int getGroup() {
        // Keeps only bits 5 to 7 of the key, so the group is a multiple of 32 from 0 to 224. For
        // example, key 0x47 (71) gives 0x40 (64), and any key below 0x20 gives 0.
        return this.key & 0xE0;
    }

    @Override
    public final ArgoCfgParamType getValueType() {
        // The type comes from the current value, not from a separate field.
        return this.currentValue.getType();
    }

    @Override
    public final boolean isWritable() {
        return (this.flags & SbtCfgParamInfo.FLAG_WRITABLE) != 0;
    }

    @Override
    public final boolean isLocked() {
        return (this.flags & SbtCfgParamInfo.FLAG_LOCKED) != 0;
    }

    @Override
    public final boolean isHidden() {
        return (this.flags & SbtCfgParamInfo.FLAG_HIDDEN) != 0;
    }

    @Override
    public final boolean isDeveloperMode() {
        return (this.flags & SbtCfgParamInfo.FLAG_DEVELOPER_MODE) != 0;
    }

    @Override
    public final boolean isSystemCritical() {
        return (this.flags & SbtCfgParamInfo.FLAG_SYSTEM_CRITICAL) != 0;
    }

    @Override
    public final ArgoCfgParamTypedValue getCurrentValue() {
        return this.currentValue;
    }

    @Override
    public final boolean hasValueRange() {
        // Tests only the minimum.
        return this.rangeMin != null;
    }

    @Override
    public final ArgoCfgParamTypedValue getValueRangeMin() {
        return this.rangeMin;
    }

    @Override
    public final ArgoCfgParamTypedValue getValueRangeMax() {
        return this.rangeMax;
    }

    /**
     * True without a range.
     *
     * @throws IllegalArgumentException - null, a value of another type, or a range of a non-numeric type
     */
    @Override
    public final boolean isValueInRange(final ArgoCfgParamTypedValue value) throws IllegalArgumentException {
        // The checks run in a fixed order: null, then type, then range. A value of the wrong type
        // therefore throws even when the parameter has no range.
        ArgUtils.assertNotNull(value);
        if (value.getType() != getValueType()) {
            throw new IllegalArgumentException("value type " + value.getType() + " is not " + getValueType());
        }
        if (!hasValueRange()) {
            // Without a range, any value of the right type passes, including non-numeric ones.
            return true;
        }
        final long number = toLong(value);
        // Both bounds are inclusive. With a range of 10 to 20, the values 10, 15 and 20 pass,
        // while 9 and 21 fail.
        return toLong(this.rangeMin) <= number && number <= toLong(this.rangeMax);
    }

    @Override
    public final boolean hasPickerValues() {
        // True only for a non-empty list.
        return !this.pickerValues.isEmpty();
    }

    @Override
    public final ArgoCfgParamTypedValue[] getPickerValues() {
        // Returns a new array on each call, so changes to it do not reach this object.
        return this.pickerValues.toArray(new ArgoCfgParamTypedValue[0]);
    }

    @Override
    public final boolean hasStepValue() {
        return this.step != null;
    }

    @Override
    public final ArgoCfgParamTypedValue getStepValue() {
        return this.step;
    }

    /**
     * Tries the int view first, then the long view, and widens both to long so the bounds and the
     * value are compared numerically even when they use different views.
     */
    private static long toLong(final ArgoCfgParamTypedValue value) throws IllegalArgumentException {
        if (value.canGetValueAsInt()) {
            return value.getValueAsInt();
        }
        if (value.canGetValueAsLong()) {
            return value.getValueAsLong();
        }
        // Reached for non-numeric types. It can only happen when a range exists, because
        // isValueInRange returns before converting otherwise.
        throw new IllegalArgumentException("no numeric range for " + value.getType());
    }
}
