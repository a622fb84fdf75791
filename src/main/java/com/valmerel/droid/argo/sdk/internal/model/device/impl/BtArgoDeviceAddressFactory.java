/*
 * Builds SDK device addresses from a hex string or from a typed Bluetooth LE address.
 */
package com.valmerel.droid.argo.sdk.internal.model.device.impl;

import com.valmerel.droid.argo.sdk.api.model.device.ArgoDeviceAddress;
import com.valmerel.droid.argo.sdk.api.model.device.ArgoDeviceAddressFactory;
import com.valmerel.iclc.utils.lang.string.HexStringUtils;
import com.valmerel.io.btle.api.core.BtDeviceAddress;
import com.valmerel.io.btle.api.core.BtTypedDeviceAddress;
import com.valmerel.io.btle.api.core.EBtDeviceAddressType;

/**
 * Creates Bluetooth LE device addresses.
 */
public final class BtArgoDeviceAddressFactory implements ArgoDeviceAddressFactory {
    /**
     * A PUBLIC address: the hex string carries no type.
     */
    @Override
    public final ArgoDeviceAddress createFromHexString(final String hexString) throws IllegalArgumentException {
        // The hex string must decode to 6 bytes. Since PUBLIC is assumed, a RANDOM address sent
        // through getAsHexString comes back unequal to the original.
        return create(new BtTypedDeviceAddress(EBtDeviceAddressType.PUBLIC, new BtDeviceAddress(HexStringUtils.hexStringToByteArr(hexString, 6))));
    }

    /** The address of a scan result. */
    public final BtArgoDeviceAddress create(final BtTypedDeviceAddress address) throws IllegalArgumentException {
        return new BtArgoDeviceAddress(address);
    }
}
