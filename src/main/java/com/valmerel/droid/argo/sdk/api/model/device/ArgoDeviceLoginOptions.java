package com.valmerel.droid.argo.sdk.api.model.device;

/**
 * Options of a user login.
 */
public interface ArgoDeviceLoginOptions {

   /** The login asks for master mode (for a user with the master-login option). */
   boolean isMasterMode();

   interface Builder {
      Builder setMasterMode(boolean masterMode);
      ArgoDeviceLoginOptions build();
   }
}
