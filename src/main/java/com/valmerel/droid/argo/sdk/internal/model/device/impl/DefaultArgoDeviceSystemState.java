/*
 * Immutable snapshot of a device's battery level, operational mode, open modes and login support.
 * The open modes are a bitmask of SbtSystemState.OPEN_MODE_* flags that the mode getters test one
 * bit each. The object serves as its own OpenModesState, so both interfaces read the same fields.
 */
package com.valmerel.droid.argo.sdk.internal.model.device.impl;

import com.valmerel.droid.argo.sdk.api.model.device.ArgoDeviceBatteryLevel;
import com.valmerel.droid.argo.sdk.api.model.device.ArgoDeviceOperationalMode;
import com.valmerel.droid.argo.sdk.api.model.device.ArgoDeviceSystemState;
import com.valmerel.iclc.model.core.pojo.AbstractSimplePojo;
import com.valmerel.io.simplybt.core.model.info.SbtSystemState;

/**
 * A device's system state; it is its own open-modes state (SbtSystemState.OPEN_MODE_* bits).
 */
public final class DefaultArgoDeviceSystemState extends AbstractSimplePojo implements ArgoDeviceSystemState, ArgoDeviceSystemState.OpenModesState {
    private final ArgoDeviceBatteryLevel batteryLevel;
    private final ArgoDeviceOperationalMode operationalMode;
    /**
     * Several bits may be set at once. For example, a mask with OPEN_MODE_PASSAGE_NORMAL and
     * OPEN_MODE_PRIVACY makes both isPassageModeNormal and isPrivacyMode true.
     */
    private final int openModes;
    private final boolean userLoginSupported;

    DefaultArgoDeviceSystemState(final ArgoDeviceBatteryLevel batteryLevel, final ArgoDeviceOperationalMode operationalMode,
            final int openModes, final boolean userLoginSupported) {
        this.batteryLevel = batteryLevel;
        this.operationalMode = operationalMode;
        this.openModes = openModes;
        this.userLoginSupported = userLoginSupported;
    }

    @Override
    public final ArgoDeviceBatteryLevel getBatteryLevel() {
        return this.batteryLevel;
    }

    @Override
    public final ArgoDeviceOperationalMode getOperationalMode() {
        return this.operationalMode;
    }

    @Override
    public final OpenModesState getOpenModesState() {
        // Returns this object and not a copy, since the open-mode getters below read the same
        // immutable mask.
        return this;
    }

    @Override
    public final boolean isUserLoginSupported() {
        return this.userLoginSupported;
    }

    @Override
    public final boolean isPassageModeNormal() {
        // Bits outside the four tested flags are stored but none of these getters reads them.
        return (this.openModes & SbtSystemState.OPEN_MODE_PASSAGE_NORMAL) != 0;
    }

    @Override
    public final boolean isPassageModeLight() {
        return (this.openModes & SbtSystemState.OPEN_MODE_PASSAGE_LIGHT) != 0;
    }

    @Override
    public final boolean isPrivacyMode() {
        return (this.openModes & SbtSystemState.OPEN_MODE_PRIVACY) != 0;
    }

    @Override
    public final boolean isVipMode() {
        return (this.openModes & SbtSystemState.OPEN_MODE_VIP) != 0;
    }
}
