package it.evverel.modules.argosdk.commons.lockservice.callbacks;

import com.valmerel.droid.argo.sdk.api.scan.ArgoScanResult;

/**
 * Receives every scan result while LockService scans.
 */
public interface DeviceUpdateCallback {

    /**
     * LockService calls every registered callback for each scan result, in the order they were
     * added.
     */
    void onSmartLockUpdate(ArgoScanResult result);

}
