/*
 * Endpoint address that passes the fixed label "BTLE-GATT" with a typed device address to the base
 * endpoint address.
 */
package com.valmerel.io.btle.api.core;

import com.valmerel.iclc.io.conn.address.impl.AbstractEpAddress;

public final class BtleGattEpAddress extends AbstractEpAddress<BtTypedDeviceAddress> {

	public BtleGattEpAddress(BtTypedDeviceAddress address) throws IllegalArgumentException {
		super("BTLE-GATT", address);
	}
	
}
