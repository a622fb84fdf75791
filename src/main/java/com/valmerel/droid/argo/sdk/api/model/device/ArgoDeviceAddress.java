package com.valmerel.droid.argo.sdk.api.model.device;

/**
 * Address of an Argo device.
 */
public interface ArgoDeviceAddress {

   /**
    * The address as six colon-separated upper-case hex pairs, e.g. "AA:BB:CC:DD:EE:01"; the
    * address factory parses it back.
    */
   String getAsHexString();
}
