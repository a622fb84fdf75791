package com.valmerel.droid.argo.sdk.api.model.device;

/**
 * Creates device addresses.
 */
public interface ArgoDeviceAddressFactory {

   /**
    * Takes six hex bytes, with or without separators ("AABBCCDDEE01", "AA:BB:CC:DD:EE:01").
    */
   ArgoDeviceAddress createFromHexString(String hexString) throws IllegalArgumentException;
}
