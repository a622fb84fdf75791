/*
 * Range-checks numbers and measures strings in UTF-8 bytes, then passes a type constant and the
 * value to the cfg adapter's createTypedValue. That call builds the typed value and runs its
 * constructor checks. Non-text values are given a maximum data size of 0. A string takes its limit
 * and its PASSWORD or STRING type from a typed value passed in as a template.
 */
package com.valmerel.droid.argo.sdk.internal.model.cfg.impl;

import com.valmerel.droid.argo.sdk.api.model.cfg.ArgoCfgParamType;
import com.valmerel.droid.argo.sdk.api.model.cfg.ArgoCfgParamTypedValue;
import com.valmerel.droid.argo.sdk.api.model.cfg.ArgoCfgParamTypedValueFactory;
import com.valmerel.droid.argo.sdk.api.model.tp.ArgoPassageModeSchedule;
import com.valmerel.droid.argo.sdk.api.model.tp.ArgoTimeProfile;
import com.valmerel.droid.argo.sdk.api.model.vfu.ArgoVfuProfile;
import com.valmerel.droid.argo.sdk.internal.model.cfg.IArgoSbtCfgModelAdapter;
import com.valmerel.iclc.utils.lang.ArgUtils;

import java.nio.charset.StandardCharsets;

/**
 * Typed value factory: the cfg adapter makes the values. A string is valid when not null and at
 * most maxLen bytes long in UTF-8; a typed value gives its getStringDataSizeMax() as maxLen.
 */
public final class DefaultArgoCfgParamTypedValueFactory implements ArgoCfgParamTypedValueFactory {
    private final IArgoSbtCfgModelAdapter cfgModelAdapter;

    public DefaultArgoCfgParamTypedValueFactory(final IArgoSbtCfgModelAdapter cfgModelAdapter) throws IllegalArgumentException {
        ArgUtils.assertNotNull(cfgModelAdapter);
        this.cfgModelAdapter = cfgModelAdapter;
    }

    @Override
    public final boolean isValidUInt8(final int value) {
        // Both ends are inclusive: 0 and 255 are valid, 256 and -1 are not.
        return value >= 0 && value <= 0xFF;
    }

    @Override
    public final boolean isValidUInt16(final int value) {
        return value >= 0 && value <= 0xFFFF;
    }

    @Override
    public final boolean isValidUInt32(final long value) {
        // 0xFFFFFFFFL is 4294967295, the largest unsigned 32-bit value. It needs the long
        // parameter to be expressed.
        return value >= 0 && value <= 0xFFFFFFFFL;
    }

    /**
     * @throws IllegalArgumentException - maxLen negative
     */
    @Override
    public final boolean isStringValid(final String str, final int maxLen) throws IllegalArgumentException {
        if (maxLen < 0) {
            throw new IllegalArgumentException("negative maximum length");
        }
        // The limit counts bytes, not chars. For example, "é" is 1 char but 2 UTF-8 bytes, so it
        // fails when maxLen is 1. A null string gives false instead of throwing.
        return str != null && str.getBytes(StandardCharsets.UTF_8).length <= maxLen;
    }

    @Override
    public final boolean isStringValid(final String str, final ArgoCfgParamTypedValue maxLen) throws IllegalArgumentException {
        // A template whose getStringDataSizeMax is 0 admits only the empty string.
        return isStringValid(str, ArgUtils.checkNotNull(maxLen).getStringDataSizeMax());
    }

    @Override
    public final ArgoCfgParamTypedValue createBooleanValue(final boolean value) {
        // 0 because a boolean has no data size.
        return this.cfgModelAdapter.createTypedValue(ArgoCfgParamType.BOOLEAN, value, 0);
    }

    @Override
    public final ArgoCfgParamTypedValue createBooleanTrigger(final boolean trigger) {
        return this.cfgModelAdapter.createTypedValue(ArgoCfgParamType.BOOLEAN_TRIGGER, trigger, 0);
    }

    /**
     * A PASSWORD value if sizeMax is one, else a STRING value; it keeps sizeMax's maximum.
     */
    @Override
    public final ArgoCfgParamTypedValue createString(final String value, final ArgoCfgParamTypedValue sizeMax) throws IllegalArgumentException {
        // Reports the template's byte limit in the message. A string that is too long never
        // reaches the adapter.
        if (!isStringValid(value, sizeMax)) {
            throw new IllegalArgumentException("string null or longer than " + sizeMax.getStringDataSizeMax() + " bytes");
        }
        // Only a PASSWORD template yields a PASSWORD value. A template of any other type, even a
        // non-text one, yields STRING with that template's limit.
        final ArgoCfgParamType type = sizeMax.getType() == ArgoCfgParamType.PASSWORD ? ArgoCfgParamType.PASSWORD : ArgoCfgParamType.STRING;
        return this.cfgModelAdapter.createTypedValue(type, value, sizeMax.getStringDataSizeMax());
    }

    @Override
    public final ArgoCfgParamTypedValue createUInt8(final int value) throws IllegalArgumentException {
        // The int is widened to long by createUInt and stored as a Long. The typed value's int and
        // long tests expect a Long.
        return createUInt(ArgoCfgParamType.UINT8, isValidUInt8(value), value);
    }

    @Override
    public final ArgoCfgParamTypedValue createUInt16(final int value) throws IllegalArgumentException {
        return createUInt(ArgoCfgParamType.UINT16, isValidUInt16(value), value);
    }

    @Override
    public final ArgoCfgParamTypedValue createUInt32(final long value) throws IllegalArgumentException {
        return createUInt(ArgoCfgParamType.UINT32, isValidUInt32(value), value);
    }

    @Override
    public final ArgoCfgParamTypedValue createPickerUInt8(final int value) throws IllegalArgumentException {
        return createUInt(ArgoCfgParamType.PICKER_UINT8, isValidUInt8(value), value);
    }

    @Override
    public final ArgoCfgParamTypedValue createPickerUInt16(final int value) throws IllegalArgumentException {
        return createUInt(ArgoCfgParamType.PICKER_UINT16, isValidUInt16(value), value);
    }

    @Override
    public final ArgoCfgParamTypedValue createPickerUInt32(final long value) throws IllegalArgumentException {
        return createUInt(ArgoCfgParamType.PICKER_UINT32, isValidUInt32(value), value);
    }

    @Override
    public final ArgoCfgParamTypedValue createTimeProfile(final ArgoTimeProfile timeProfile) throws IllegalArgumentException {
        // A null profile goes on to the typed value's constructor, which rejects it.
        return this.cfgModelAdapter.createTypedValue(ArgoCfgParamType.TIME_PROFILE, timeProfile, 0);
    }

    @Override
    public final ArgoCfgParamTypedValue createPassageModeSchedule(final ArgoPassageModeSchedule passageModeSchedule) throws IllegalArgumentException {
        return this.cfgModelAdapter.createTypedValue(ArgoCfgParamType.PASSAGE_MODE_SCHEDULE, passageModeSchedule, 0);
    }

    @Override
    public final ArgoCfgParamTypedValue createVfuProfile(final ArgoVfuProfile vfuProfile) throws IllegalArgumentException {
        return this.cfgModelAdapter.createTypedValue(ArgoCfgParamType.VFU_PROFILE, vfuProfile, 0);
    }

    /**
     * The caller computes the range result with the matching isValid method. For example,
     * createUInt8(256) passes false, and this throws "256 out of range for UINT8".
     */
    private ArgoCfgParamTypedValue createUInt(final ArgoCfgParamType type, final boolean valid, final long value) throws IllegalArgumentException {
        if (!valid) {
            throw new IllegalArgumentException(value + " out of range for " + type);
        }
        return this.cfgModelAdapter.createTypedValue(type, value, 0);
    }
}
