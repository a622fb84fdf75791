package it.evverel.modules.argosdk.react.services;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.valmerel.droid.argo.sdk.api.scan.ArgoScanResult;

import it.evverel.modules.argosdk.commons.lockservice.callbacks.DeviceUpdateCallback;
import it.evverel.modules.argosdk.react.codec.impl.DeviceCodecProvider;
import it.evverel.modules.argosdk.react.dto.SmartLock;

/**
 * This is a way to allow observing for updates of devices from react. Each scan result is converted
 * to a SmartLock and emitted to react as an "ArgoDeviceUpdated" event.
 */
public class DeviceService implements DeviceUpdateCallback
{
    private ReactApplicationContext reactContext;

    public DeviceService(ReactApplicationContext reactContext)
    {
        this.reactContext = reactContext;
    }

    @Override
    public void onSmartLockUpdate (ArgoScanResult result)
    {
        // decode is expected to return a lock; a null result would throw on the next line.
        SmartLock smartLock = DeviceCodecProvider.getInstance().getArgoScanResultToSmartLockCodec().decode(result);
        // Runs once per scan result, and JS listeners must subscribe to the exact name
        // "ArgoDeviceUpdated".
        reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("ArgoDeviceUpdated", smartLock.convertToWritableMap());
    }
}
