package com.valmerel.droid.argo.sdk.api.model.device;

/**
 * Battery level of a device; PERMANENT_POWERED_DEVICE for a mains-powered one.
 */
public enum ArgoDeviceBatteryLevel {
   PERMANENT_POWERED_DEVICE,
   LEVEL_NA,
   /**
    * From LEVEL_OK down to LEVEL_CRITICAL, the levels run from fullest to emptiest.
    */
   LEVEL_OK,
   LEVEL_LOW,
   LEVEL_VERY_LOW,
   LEVEL_CRITICAL
}
