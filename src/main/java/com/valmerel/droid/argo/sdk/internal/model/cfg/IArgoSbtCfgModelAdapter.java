package com.valmerel.droid.argo.sdk.internal.model.cfg;

import com.valmerel.droid.argo.sdk.api.model.cfg.ArgoCfgParamInfo;
import com.valmerel.droid.argo.sdk.api.model.cfg.ArgoCfgParamType;
import com.valmerel.droid.argo.sdk.api.model.cfg.ArgoCfgParamTypedValue;
import com.valmerel.io.simplybt.core.model.cfg.SbtCfgParamEntry;
import com.valmerel.io.simplybt.core.model.cfg.SbtCfgParamInfo;

/**
 * Configuration models: parameter infos and typed values. The profile types go through the time
 * profile, passage-mode schedule and VFU profile adapters.
 */
public interface IArgoSbtCfgModelAdapter {
    /**
     * A typed value of the given type holding value: a Boolean for the BOOLEAN types, a String for
     * STRING and PASSWORD, a Long for the unsigned types (within the type's range), a byte[] for
     * UBYTE_ARR and the API profile for the profile types.
     *
     * @param stringDataSizeMax - the parameter's maximum data size in bytes (0 if none)
     * @throws IllegalArgumentException - a value that does not fit the type
     */
    ArgoCfgParamTypedValue createTypedValue(ArgoCfgParamType type, Object value, int stringDataSizeMax) throws IllegalArgumentException;

    /**
     * The device's info for one parameter as the API's info. It throws IllegalArgumentException
     * when a value can't be converted.
     */
    ArgoCfgParamInfo wrapCfgParamInfo(SbtCfgParamInfo info) throws IllegalArgumentException;

    /** The entry that writes value to the parameter key. */
    SbtCfgParamEntry unwrapCfgParamEntry(int key, ArgoCfgParamTypedValue value) throws IllegalArgumentException;
}
