package com.valmerel.droid.argo.sdk.api.device;

/**
 * Firmware update of a connected device.
 */
public interface ArgoDeviceFirmwareUpdMgr {
}
