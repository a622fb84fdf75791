package com.valmerel.io.simplybt.core.model.device;

/**
 * How the device is to receive a firmware image once in download mode.
 */
public enum SbtDeviceFwDwnldMode {
    /**
     * This is the only mode, so every download uses it.
     */
    BTLE
}
