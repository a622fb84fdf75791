package com.valmerel.io.simplybt.core.model.device;

/**
 * Battery level the device reports; NA when it cannot tell.
 */
public enum SbtDeviceBatteryLevel {
    /**
     * OK to CRITICAL run from best to worst. NA is no level.
     */
    NA,
    OK,
    LOW,
    VERY_LOW,
    CRITICAL
}
