/*
 * Pairs a device address with its address type, and orders pairs first by type and then by address
 * bytes.
 */
package com.valmerel.io.btle.api.core;

import com.valmerel.iclc.model.core.pojo.AbstractSimplePojo;
import com.valmerel.iclc.utils.lang.ArgUtils;

public final class BtTypedDeviceAddress extends AbstractSimplePojo implements Comparable<BtTypedDeviceAddress>   {

	private final BtDeviceAddress address;
	private final EBtDeviceAddressType type;
	
	public BtTypedDeviceAddress(EBtDeviceAddressType type, BtDeviceAddress address) throws IllegalArgumentException  {
		ArgUtils.assertNotNull(address);
		ArgUtils.assertNotNull(type);
		this.address = address;
		this.type = type;
	}

	public final BtDeviceAddress getAddress() {
		return address;
	}

	public final EBtDeviceAddressType getType() {
		return type;
	}

	@Override
	public final int compareTo(BtTypedDeviceAddress deviceAddress) {
		if (deviceAddress == null) {
			return 1;
		}
		// Enum comparison follows declaration order, so every PUBLIC address sorts before every
		// RANDOM one whatever its bytes; a null argument sorts first.
		int typeComp = this.type.compareTo(deviceAddress.type);
		if (typeComp != 0) {
			return typeComp;
		}
		return this.address.compareTo(deviceAddress.address);
	}
}
