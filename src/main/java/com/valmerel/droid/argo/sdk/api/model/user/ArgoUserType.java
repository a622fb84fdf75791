package com.valmerel.droid.argo.sdk.api.model.user;

/**
 * Kind of credential a user stands for.
 */
public enum ArgoUserType {
   BLUETOOTH,
   PIN,
   RFID,
   INVITATION,
   FINGERPRINT
}
