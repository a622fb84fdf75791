package com.valmerel.droid.argo.sdk.api.scan;

import com.valmerel.droid.argo.sdk.api.model.device.ArgoDeviceAddress;
import com.valmerel.droid.argo.sdk.api.model.device.ArgoDeviceSystemState;
import com.valmerel.droid.argo.sdk.api.model.device.ArgoDeviceType;

/**
 * One advertisement of a device; only the name may be null.
 */
public interface ArgoScanResult {

	public String getDeviceName();

	public ArgoDeviceAddress getDeviceAddress();

	/**
	 * 0 when the scan reported no RSSI, so a 0 says nothing about signal strength.
	 */
	public int getRssi();

	public ArgoDeviceType getDeviceType();

	public ArgoDeviceSystemState getDeviceSystemState();
}
