package com.valmerel.droid.argo.sdk.api.model.device;

/**
 * Operational mode of a device; MASTER after an OEM password or master user login.
 */
public enum ArgoDeviceOperationalMode {
   NORMAL,
   /**
    * Required by ArgoDeviceConfiguration.setOemPassword.
    */
   MASTER
}
