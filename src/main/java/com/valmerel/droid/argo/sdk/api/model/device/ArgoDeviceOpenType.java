package com.valmerel.droid.argo.sdk.api.model.device;

/**
 * What an open does: a plain open, or one that also toggles the passage mode (for users with that
 * option).
 */
public enum ArgoDeviceOpenType {
   NORMAL,
   /**
    * Needs ArgoUserOptions.isTogglePassageModeEnabled on the opening user.
    */
   TOGGLE_PASSAGE_MODE
}
