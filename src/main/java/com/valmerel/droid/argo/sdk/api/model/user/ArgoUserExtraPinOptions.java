package com.valmerel.droid.argo.sdk.api.model.user;

/**
 * Whether a user may change or remove its own extra PIN; a fresh builder allows both.
 */
public interface ArgoUserExtraPinOptions {

   boolean isChangeable();

   boolean isDisableable();

   interface Builder {
      Builder setChangeable(boolean changeable);
      Builder setDisableable(boolean disableable);
      ArgoUserExtraPinOptions build();
   }
}
