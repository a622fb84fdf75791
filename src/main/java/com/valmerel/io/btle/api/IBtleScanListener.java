package com.valmerel.io.btle.api;

public interface IBtleScanListener {

	void onBtScanStarted();
	
	/**
	 * After invoking this method async scanner will stop - if you want to keep scanning - restart it. 
	 */
	void onBtScanStopped();

    /**
     * May be called many times for the same device, once per advertisement received.
     */
    void onBtDeviceFound(BtleDeviceScanResult scanResult);
}
