/*
 * Creates one instance of each SBT model adapter in the constructor and returns those same
 * instances from its getters, so every caller shares them. The fingerprint, time profile, passage
 * mode schedule and VFU profile adapters are built before the user and config adapters, which take
 * them as constructor arguments. As a result, the user and config adapters share one time profile
 * adapter and one VFU profile adapter. The device and log adapters depend on nothing else.
 */
package com.valmerel.droid.argo.sdk.internal.model.impl;

import com.valmerel.droid.argo.sdk.internal.model.IArgoSbtModelAdapterProvider;
import com.valmerel.droid.argo.sdk.internal.model.cfg.IArgoSbtCfgModelAdapter;
import com.valmerel.droid.argo.sdk.internal.model.cfg.impl.DefaultArgoSbtCfgModelAdapter;
import com.valmerel.droid.argo.sdk.internal.model.device.IArgoSbtDeviceModelAdapter;
import com.valmerel.droid.argo.sdk.internal.model.device.impl.DefaultArgoSbtDeviceModelAdapter;
import com.valmerel.droid.argo.sdk.internal.model.fp.IArgoSbtFingerprintModelAdapter;
import com.valmerel.droid.argo.sdk.internal.model.fp.impl.DefaultArgoSbtFingerprintModelAdapter;
import com.valmerel.droid.argo.sdk.internal.model.log.IArgoSbtLogModelAdapter;
import com.valmerel.droid.argo.sdk.internal.model.log.impl.DefaultArgoSbtLogModelAdapter;
import com.valmerel.droid.argo.sdk.internal.model.tp.IArgoSbtPassageModeScheduleModelAdapter;
import com.valmerel.droid.argo.sdk.internal.model.tp.IArgoSbtTimeProfileModelAdapter;
import com.valmerel.droid.argo.sdk.internal.model.tp.impl.DefaultArgoSbtPassageModeScheduleModelAdapter;
import com.valmerel.droid.argo.sdk.internal.model.tp.impl.DefaultArgoSbtTimeProfileModelAdapter;
import com.valmerel.droid.argo.sdk.internal.model.user.IArgoSbtUserModelAdapter;
import com.valmerel.droid.argo.sdk.internal.model.user.impl.DefaultArgoSbtUserModelAdapter;
import com.valmerel.droid.argo.sdk.internal.model.vfu.IArgoSbtVfuProfileModelAdapter;
import com.valmerel.droid.argo.sdk.internal.model.vfu.impl.DefaultArgoSbtVfuProfileModelAdapter;

public final class DefaultArgoSbtModelAdapterProvider implements IArgoSbtModelAdapterProvider
{
    private final IArgoSbtDeviceModelAdapter deviceModelAdapter;
    private final IArgoSbtLogModelAdapter logModelAdapter;
    private final IArgoSbtFingerprintModelAdapter fingerprintModelAdapter;
    private final IArgoSbtTimeProfileModelAdapter timeProfileModelAdapter;
    private final IArgoSbtPassageModeScheduleModelAdapter passageModeScheduleModelAdapter;
    private final IArgoSbtVfuProfileModelAdapter vfuProfileModelAdapter;
    private final IArgoSbtUserModelAdapter userModelAdapter;
    private final IArgoSbtCfgModelAdapter cfgModelAdapter;

    /**
     * Construction order matters: each adapter passed to another constructor must be assigned
     * first, or that constructor would receive null from the still-unset final field.
     */
    public DefaultArgoSbtModelAdapterProvider()
    {
        this.deviceModelAdapter = new DefaultArgoSbtDeviceModelAdapter();
        this.logModelAdapter = new DefaultArgoSbtLogModelAdapter();
        this.fingerprintModelAdapter = new DefaultArgoSbtFingerprintModelAdapter();
        this.timeProfileModelAdapter = new DefaultArgoSbtTimeProfileModelAdapter();
        this.passageModeScheduleModelAdapter = new DefaultArgoSbtPassageModeScheduleModelAdapter();
        this.vfuProfileModelAdapter = new DefaultArgoSbtVfuProfileModelAdapter();
        // The user adapter receives the same fingerprint, time profile and VFU instances that the
        // getters below return.
        this.userModelAdapter = new DefaultArgoSbtUserModelAdapter(this.fingerprintModelAdapter, this.timeProfileModelAdapter, this.vfuProfileModelAdapter);
        // The time profile and VFU adapter instances passed here are the same ones given to the
        // user adapter above.
        this.cfgModelAdapter = new DefaultArgoSbtCfgModelAdapter(this.passageModeScheduleModelAdapter, this.timeProfileModelAdapter, this.vfuProfileModelAdapter);
    }

    /**
     * Each getter returns the stored instance and never creates a new one, so callers always get
     * the same adapter.
     */
    @Override
    public final IArgoSbtDeviceModelAdapter getDeviceModelAdapter()
    {
        return this.deviceModelAdapter;
    }

    @Override
    public final IArgoSbtLogModelAdapter getLogModelAdapter()
    {
        return this.logModelAdapter;
    }

    @Override
    public final IArgoSbtFingerprintModelAdapter getFingerprintModelAdapter()
    {
        return this.fingerprintModelAdapter;
    }

    @Override
    public final IArgoSbtPassageModeScheduleModelAdapter getPassageModeScheduleModelAdapter()
    {
        return this.passageModeScheduleModelAdapter;
    }

    @Override
    public final IArgoSbtTimeProfileModelAdapter getTimeProfileModelAdapter()
    {
        return this.timeProfileModelAdapter;
    }

    @Override
    public final IArgoSbtVfuProfileModelAdapter getVfuProfileModelAdapter()
    {
        return this.vfuProfileModelAdapter;
    }

    @Override
    public final IArgoSbtUserModelAdapter getUserModelAdapter()
    {
        return this.userModelAdapter;
    }

    @Override
    public final IArgoSbtCfgModelAdapter getCfgModelAdapter()
    {
        return this.cfgModelAdapter;
    }
}
