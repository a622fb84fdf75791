/*
 * Converts configuration values between the SDK's typed values and SimplyBT's values. Wrapping
 * turns a SimplyBT parameter info into an SDK info whose values all share that info's sizeMax.
 * Unwrapping turns a typed value back into a keyed SimplyBT entry. Time profiles, passage-mode
 * schedules and VFU profiles are converted by the three adapters given to the constructor. All
 * other values pass through as they are, apart from byte arrays.
 */
package com.valmerel.droid.argo.sdk.internal.model.cfg.impl;

import com.valmerel.droid.argo.sdk.api.model.cfg.ArgoCfgParamInfo;
import com.valmerel.droid.argo.sdk.api.model.cfg.ArgoCfgParamType;
import com.valmerel.droid.argo.sdk.api.model.cfg.ArgoCfgParamTypedValue;
import com.valmerel.droid.argo.sdk.internal.model.cfg.IArgoSbtCfgModelAdapter;
import com.valmerel.droid.argo.sdk.internal.model.tp.IArgoSbtPassageModeScheduleModelAdapter;
import com.valmerel.droid.argo.sdk.internal.model.tp.IArgoSbtTimeProfileModelAdapter;
import com.valmerel.droid.argo.sdk.internal.model.vfu.IArgoSbtVfuProfileModelAdapter;
import com.valmerel.iclc.utils.lang.ArgUtils;
import com.valmerel.iclc.utils.lang.array.UBytes;
import com.valmerel.io.simplybt.core.model.cfg.SbtCfgParamEntry;
import com.valmerel.io.simplybt.core.model.cfg.SbtCfgParamInfo;
import com.valmerel.io.simplybt.core.model.cfg.SbtCfgParamType;
import com.valmerel.io.simplybt.core.model.cfg.SbtCfgParamValue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Configuration adapter. The types map to the SimplyBT ones of the same name; numbers are Longs on
 * both sides; byte arrays are UBytes on the SimplyBT side; the profile types are their bytes there,
 * converted by the time profile, passage-mode schedule and VFU profile adapters.
 */
public final class DefaultArgoSbtCfgModelAdapter implements IArgoSbtCfgModelAdapter {
    private final IArgoSbtPassageModeScheduleModelAdapter passageModeScheduleModelAdapter;
    private final IArgoSbtTimeProfileModelAdapter timeProfileModelAdapter;
    private final IArgoSbtVfuProfileModelAdapter vfuProfileModelAdapter;

    public DefaultArgoSbtCfgModelAdapter(final IArgoSbtPassageModeScheduleModelAdapter passageModeScheduleModelAdapter,
            final IArgoSbtTimeProfileModelAdapter timeProfileModelAdapter, final IArgoSbtVfuProfileModelAdapter vfuProfileModelAdapter) throws IllegalArgumentException {
        ArgUtils.assertNotNull(passageModeScheduleModelAdapter);
        ArgUtils.assertNotNull(timeProfileModelAdapter);
        ArgUtils.assertNotNull(vfuProfileModelAdapter);
        this.passageModeScheduleModelAdapter = passageModeScheduleModelAdapter;
        this.timeProfileModelAdapter = timeProfileModelAdapter;
        this.vfuProfileModelAdapter = vfuProfileModelAdapter;
    }

    @Override
    public final ArgoCfgParamTypedValue createTypedValue(final ArgoCfgParamType type, final Object value, final int stringDataSizeMax) throws IllegalArgumentException {
        return new DefaultArgoCfgParamTypedValue(type, value, stringDataSizeMax);
    }

    @Override
    public final ArgoCfgParamInfo wrapCfgParamInfo(final SbtCfgParamInfo info) throws IllegalArgumentException {
        ArgUtils.assertNotNull(info);
        final int sizeMax = info.getSizeMax();
        final List<ArgoCfgParamTypedValue> pickerValues = new ArrayList<>();
        for (final SbtCfgParamValue pickerValue : info.getPickerValues()) {
            pickerValues.add(wrapCfgParamValue(pickerValue, sizeMax));
        }
        // The current value is required, because wrapCfgParamValue rejects null. Range min, range
        // max and step may be absent and then map to null. The picker values keep their order in a
        // list callers cannot modify.
        return new DefaultArgoCfgParamInfo(info.getKey(), info.getFlags(), wrapCfgParamValue(info.getCurrentValue(), sizeMax),
                wrapOrNull(info.getRangeMin(), sizeMax), wrapOrNull(info.getRangeMax(), sizeMax), wrapOrNull(info.getStep(), sizeMax),
                Collections.unmodifiableList(pickerValues));
    }

    private ArgoCfgParamTypedValue wrapCfgParamValue(final SbtCfgParamValue value, final int stringDataSizeMax) throws IllegalArgumentException {
        ArgUtils.assertNotNull(value);
        // Enum.valueOf throws IllegalArgumentException when the SDK has no type of the same name.
        final ArgoCfgParamType type = ArgoCfgParamType.valueOf(value.getType().name());
        final Object sbtValue = value.getValue();
        final Object argoValue;
        switch (type) {
            case UBYTE_ARR:
                // On the SimplyBT side these four types hold UBytes, hence the casts. The byte
                // array goes back into UBytes inside the typed value's constructor.
                argoValue = ((UBytes) sbtValue).toArray();
                break;
            case TIME_PROFILE:
                argoValue = this.timeProfileModelAdapter.wrapTimeProfile((UBytes) sbtValue);
                break;
            case PASSAGE_MODE_SCHEDULE:
                argoValue = this.passageModeScheduleModelAdapter.wrapPassageModeSchedule((UBytes) sbtValue);
                break;
            case VFU_PROFILE:
                argoValue = this.vfuProfileModelAdapter.wrapVfuProfile((UBytes) sbtValue);
                break;
            default:
                // Booleans, strings and Long numbers need no conversion.
                argoValue = sbtValue;
        }
        return createTypedValue(type, argoValue, stringDataSizeMax);
    }

    private SbtCfgParamValue unwrapCfgParamValue(final ArgoCfgParamTypedValue value) throws IllegalArgumentException {
        ArgUtils.assertNotNull(value);
        final Object sbtValue;
        // The first can-get test that holds decides the value's form. The typed value's own tests
        // make at most one of them true.
        if (value.canGetValueAsBoolean()) {
            sbtValue = value.getValueAsBoolean();
        } else if (value.canGetValueAsString()) {
            sbtValue = value.getValueAsString();
        } else if (value.canGetValueAsInt()) {
            // Widened back to long because SimplyBT numbers are Longs.
            sbtValue = (long) value.getValueAsInt();
        } else if (value.canGetValueAsLong()) {
            sbtValue = value.getValueAsLong();
        } else if (value.canGetValueAsBytes()) {
            sbtValue = UBytes.create(value.getValueAsBytes());
        } else if (value.canGetValueAsTimeProfile()) {
            sbtValue = this.timeProfileModelAdapter.unwrapTimeProfile(value.getValueAsTimeProfile());
        } else if (value.canGetValueAsPassageModeSchedule()) {
            sbtValue = this.passageModeScheduleModelAdapter.unwrapPassageModeSchedule(value.getValueAsPassageModeSchedule());
        } else if (value.canGetValueAsVfuProfile()) {
            sbtValue = this.vfuProfileModelAdapter.unwrapVfuProfile(value.getValueAsVfuProfile());
        } else {
            // Reached when no test holds, for example for an ArgoCfgParamTypedValue that is not
            // built by this adapter.
            throw new IllegalArgumentException("typed value without a value");
        }
        // The type maps by name, and the SbtCfgParamValue constructor then checks the value
        // against it.
        return new SbtCfgParamValue(unwrapCfgParamType(value.getType()), sbtValue);
    }

    @Override
    public final SbtCfgParamEntry unwrapCfgParamEntry(final int key, final ArgoCfgParamTypedValue value) throws IllegalArgumentException {
        return new SbtCfgParamEntry(key, unwrapCfgParamValue(value));
    }

    private static SbtCfgParamType unwrapCfgParamType(final ArgoCfgParamType type) throws IllegalArgumentException {
        return SbtCfgParamType.valueOf(ArgUtils.checkNotNull(type).name());
    }

    private ArgoCfgParamTypedValue wrapOrNull(final SbtCfgParamValue value, final int stringDataSizeMax) throws IllegalArgumentException {
        // Lets absent optional bounds and steps stay null instead of being rejected.
        return value != null ? wrapCfgParamValue(value, stringDataSizeMax) : null;
    }
}
