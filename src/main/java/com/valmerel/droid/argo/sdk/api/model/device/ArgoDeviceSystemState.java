package com.valmerel.droid.argo.sdk.api.model.device;

/**
 * State of a device as it reports it (after connecting) or advertises it (while scanning).
 */
public interface ArgoDeviceSystemState {

   ArgoDeviceBatteryLevel getBatteryLevel();

   ArgoDeviceOperationalMode getOperationalMode();

   OpenModesState getOpenModesState();

   /**
    * Advertised while scanning too, so user-login support is known before connecting.
    */
   boolean isUserLoginSupported();

   /**
    * The open modes set on the device.
    */
   interface OpenModesState {
      boolean isPassageModeNormal();
      boolean isPassageModeLight();
      boolean isPrivacyMode();
      boolean isVipMode();
   }
}
