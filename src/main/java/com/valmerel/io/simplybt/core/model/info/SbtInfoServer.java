/*
 * Groups the reply to the info exchange. Feature level, system state and capabilities are required
 * and checked for null, while the time-zone configuration may be null. hasTzConfigInfo() tells
 * these two cases apart before getTzConfigInfo() is used.
 */
package com.valmerel.io.simplybt.core.model.info;

import com.valmerel.iclc.model.core.pojo.AbstractSimplePojo;
import com.valmerel.iclc.utils.lang.ArgUtils;

/**
 * The device's reply to the info exchange: feature level, system state, capabilities and the
 * optional time-zone configuration.
 */
public final class SbtInfoServer extends AbstractSimplePojo {

    private final SbtFeatureLevel featureLevel;
    private final SbtSystemState systemState;
    private final SbtDeviceCapabilities deviceCapabilities;
    /**
     * This is the only optional field: the constructor does not check it, and null stands for no
     * time-zone configuration.
     */
    private final SbtTzConfigInfo tzConfigInfo;

    /**
     * @param tzConfigInfo - null if the device has none
     */
    public SbtInfoServer(final SbtFeatureLevel featureLevel, final SbtSystemState systemState,
            final SbtDeviceCapabilities deviceCapabilities, final SbtTzConfigInfo tzConfigInfo) throws IllegalArgumentException {
        ArgUtils.assertNotNull(featureLevel);
        ArgUtils.assertNotNull(systemState);
        ArgUtils.assertNotNull(deviceCapabilities);
        this.featureLevel = featureLevel;
        this.systemState = systemState;
        this.deviceCapabilities = deviceCapabilities;
        this.tzConfigInfo = tzConfigInfo;
    }

    public final SbtFeatureLevel getFeatureLevel() {
        return featureLevel;
    }

    public final SbtSystemState getSystemState() {
        return systemState;
    }

    public final SbtDeviceCapabilities getDeviceCapabilities() {
        return deviceCapabilities;
    }

    /**
     * Returns true exactly when getTzConfigInfo() would give a non-null value; check it before
     * calling getZoneName() on that result.
     */
    public final boolean hasTzConfigInfo() {
        return tzConfigInfo != null;
    }

    /** null if none. */
    public final SbtTzConfigInfo getTzConfigInfo() {
        return tzConfigInfo;
    }
}
