package com.valmerel.droid.argo.sdk.api;

import com.valmerel.droid.argo.sdk.api.device.ArgoDevice;
import com.valmerel.droid.argo.sdk.api.device.ArgoDeviceConnectionSettings;
import com.valmerel.droid.argo.sdk.api.device.ArgoDeviceIoException;
import com.valmerel.droid.argo.sdk.api.model.ArgoModelMgr;
import com.valmerel.droid.argo.sdk.api.model.device.ArgoDeviceAddress;
import com.valmerel.droid.argo.sdk.api.scan.ArgoScanListener;

/**
 * The SDK's entry point (see ArgoSdk): models, scanning for devices and connecting to them.
 */
public interface ArgoSdkMgr {

	/**
	 * The default implementation returns the same manager on every call.
	 */
	public ArgoModelMgr getModelMgr();

	/**
	 * Scans until stopScan (or until the scan ends by itself); the listener gets each decoded
	 * advertisement.
	 *
	 * @throws IllegalStateException - scanning can't start (Bluetooth off, already scanning, adapter error)
	 */
	public void startScan(ArgoScanListener listener) throws IllegalArgumentException, IllegalStateException;

	/**
	 * @return false if no scan was running
	 */
	public boolean stopScan();

	/**
	 * @param settings - null for the defaults
	 */
	public ArgoDevice connect(ArgoDeviceAddress address, ArgoDeviceConnectionSettings settings) throws IllegalArgumentException, ArgoDeviceIoException, InterruptedException;
}
