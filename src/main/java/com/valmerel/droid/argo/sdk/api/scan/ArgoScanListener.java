package com.valmerel.droid.argo.sdk.api.scan;

public interface ArgoScanListener {

	public void onScanStarted();

	/**
	 * Called once per decoded advertisement, so many times for one device.
	 */
	public void onScanResult(ArgoScanResult result);

	/**
	 * The scan ended (stopped or failed); restart it to keep scanning.
	 */
	public void onScanStopped();
}
