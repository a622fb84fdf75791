package com.valmerel.droid.argo.sdk.api.model.user;

/**
 * What the app's own Bluetooth user may read about its entry on a device.
 */
public interface ArgoUserBtAuthInfo {

   ArgoUserId getId();

   /** null if none. */
   ArgoUserOptions getOptions();

   /** null if none. */
   String getDescription();

   /** Whether an extra PIN is set (the PIN itself is never read). */
   boolean isExtraPinSet();
}
