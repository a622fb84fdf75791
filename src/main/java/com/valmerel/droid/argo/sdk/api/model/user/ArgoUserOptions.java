package com.valmerel.droid.argo.sdk.api.model.user;

/**
 * A user's option flags; a fresh builder starts with all of them off.
 */
public interface ArgoUserOptions {

   /** Opens also in VIP mode. */
   boolean isVipEnabled();

   /** Opens also in privacy mode. */
   boolean isOverwritePrivacyEnabled();

   /** May toggle the passage mode when opening. */
   boolean isTogglePassageModeEnabled();

   /** May log in to master mode. */
   boolean isMasterLoginEnabled();

   interface Builder {
      Builder setVipEnabled(boolean enabled);
      Builder setOverwritePrivacyEnabled(boolean enabled);
      /**
       * Required for opens of type TOGGLE_PASSAGE_MODE.
       */
      Builder setTogglePassageModeEnabled(boolean enabled);
      /**
       * Required for a login that asks for master mode in ArgoDeviceLoginOptions.
       */
      Builder setMasterLoginEnabled(boolean enabled);
      ArgoUserOptions build();
   }
}
