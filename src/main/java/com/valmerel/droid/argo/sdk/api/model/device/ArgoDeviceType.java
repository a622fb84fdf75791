package com.valmerel.droid.argo.sdk.api.model.device;

/**
 * Kind of Argo device.
 */
public enum ArgoDeviceType {
   /**
    * DefaultArgoSdkMgr assumes this type for an address that was never scanned.
    */
   ARIES,
   LIBRA,
   LOCKER,
   SMART_RELAY,
   X1R_EVO,
   STYLOS_LED,
   STYLOS_KD
}
