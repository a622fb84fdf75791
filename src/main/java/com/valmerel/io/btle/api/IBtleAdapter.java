package com.valmerel.io.btle.api;

import com.valmerel.io.btle.api.core.BtleSlipClientConnectionSettings;
import com.valmerel.io.btle.api.exception.BtleAdapterException;

public interface IBtleAdapter {

	boolean isEnabled();
	boolean isScanning();

	/**
	 * Callers are expected to check this before startAsyncScan, which throws IllegalStateException
	 * when scanning cannot start.
	 */
	boolean canStartAsyncScan();
    /**
     * @throws IllegalArgumentException - when listener is null
     * @throws IllegalStateException - when can't start scanning
     * @throws BtleAdapterException - on adapter specific error
     */
    void startAsyncScan(IBtleScanListener scanListener) throws IllegalArgumentException, IllegalStateException, BtleAdapterException;

    /**
     * Stops async scanner started by startAsyncScan. 
	 * @returns false if could not stop scanning because of (expected) "was not started".
     * @throws BtleAdapterException - on adapter specific error
     */
    boolean stopAsyncScan() throws BtleAdapterException;
    
	/**
	 * Settings are built by BtleSlipClientConnectionSettings.Builder, which guarantees a device
	 * address.
	 */
	IBtleSlipClientConnection createSlipClientConnection(BtleSlipClientConnectionSettings settings) throws IllegalArgumentException, BtleAdapterException;

}
