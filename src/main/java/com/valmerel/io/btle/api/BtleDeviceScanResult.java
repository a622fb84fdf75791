/*
 * Immutable record of one device seen during a scan: its typed address, its parsed advertising
 * data, an optional signal strength and the time it was seen. The constructor requires the address
 * and the advertising data but accepts a null signal strength.
 */
package com.valmerel.io.btle.api;

import com.valmerel.iclc.model.core.pojo.AbstractSimplePojo;
import com.valmerel.iclc.utils.lang.ArgUtils;
import com.valmerel.io.btle.api.adv.IBtleAdvData;
import com.valmerel.io.btle.api.core.BtTypedDeviceAddress;

public final class BtleDeviceScanResult extends AbstractSimplePojo {

	private final BtTypedDeviceAddress deviceAddress;
	private final IBtleAdvData advData;
	/**
	 * Boxed so it can hold null; the constructor does not check it.
	 */
	private final Integer rssi;
	private final long timestampMs;
	
	public BtleDeviceScanResult(BtTypedDeviceAddress deviceAddress, IBtleAdvData advData, Integer rssi, long timestampMs) throws IllegalArgumentException {
		ArgUtils.assertNotNull(deviceAddress);
		ArgUtils.assertNotNull(advData);

		this.deviceAddress = deviceAddress;
		this.advData = advData;
		this.rssi = rssi;
		this.timestampMs = timestampMs;
	}

	public final BtTypedDeviceAddress getDeviceAddress() {
		return deviceAddress;
	}

	public final IBtleAdvData getAdvData() {
		return advData;
	}
	
	public final Integer getRssi() {
		return rssi;
	}
	
	/**
	 * time stamp in ms.
	 */
	public final long getTimestampMs() {
		return timestampMs;
	}
}
