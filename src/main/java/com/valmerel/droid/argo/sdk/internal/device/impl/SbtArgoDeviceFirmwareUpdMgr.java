/*
 * Holds nothing: the constructor only rejects a null device type or handler and keeps neither, and
 * the class declares no methods of its own.
 */
package com.valmerel.droid.argo.sdk.internal.device.impl;

import com.valmerel.droid.argo.sdk.api.device.ArgoDeviceFirmwareUpdMgr;
import com.valmerel.droid.argo.sdk.api.model.device.ArgoDeviceType;
import com.valmerel.droid.argo.sdk.internal.device.IArgoSbtDeviceIoHandler;
import com.valmerel.iclc.utils.lang.ArgUtils;

/**
 * Firmware update of a device: no operation yet.
 */
final class SbtArgoDeviceFirmwareUpdMgr implements ArgoDeviceFirmwareUpdMgr {

    SbtArgoDeviceFirmwareUpdMgr(final ArgoDeviceType deviceType, final IArgoSbtDeviceIoHandler deviceIoHandler) throws IllegalArgumentException {
        ArgUtils.assertNotNull(deviceType);
        ArgUtils.assertNotNull(deviceIoHandler);
    }
}
