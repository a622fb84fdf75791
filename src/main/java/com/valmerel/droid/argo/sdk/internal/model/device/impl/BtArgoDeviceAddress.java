package com.valmerel.droid.argo.sdk.internal.model.device.impl;

import com.valmerel.droid.argo.sdk.api.model.device.ArgoDeviceAddress;
import com.valmerel.iclc.model.core.pojo.AbstractSimplePojo;
import com.valmerel.iclc.utils.lang.ArgUtils;
import com.valmerel.io.btle.api.core.BtTypedDeviceAddress;

import java.util.Locale;

/**
 * A Bluetooth LE device address with its type (equal only if the types are equal too; the hex
 * string has no type).
 */
public final class BtArgoDeviceAddress extends AbstractSimplePojo implements ArgoDeviceAddress {
    private final BtTypedDeviceAddress address;

    /**
     * Package-private; instances come from BtArgoDeviceAddressFactory.
     */
    BtArgoDeviceAddress(final BtTypedDeviceAddress address) throws IllegalArgumentException {
        ArgUtils.assertNotNull(address);
        this.address = address;
    }

    public final BtTypedDeviceAddress getBtTypedDeviceAddress() {
        return this.address;
    }

    @Override
    public final String getAsHexString() {
        // Locale.ROOT keeps the result the same whatever the device's default locale.
        return this.address.getAddress().toString().toUpperCase(Locale.ROOT);
    }
}
