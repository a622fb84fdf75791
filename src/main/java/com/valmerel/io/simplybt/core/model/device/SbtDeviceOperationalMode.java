package com.valmerel.io.simplybt.core.model.device;

/**
 * Operational mode of the device; MASTER after an OEM (or master) login.
 */
public enum SbtDeviceOperationalMode {
    NORMAL,
    /**
     * Master mode is also reached by a user login with master mode set in SbtLoginOptions.
     */
    MASTER
}
