package com.valmerel.droid.argo.sdk.api.scan;

/**
 * Gets only adverts the SDK could decode; other Bluetooth devices never reach it.
 */
public interface ArgoScanListener {

	/**
	 * Called once per decoded advertisement, so many times for one device.
	 */
	public void onScanResult(ArgoScanResult result);
}
