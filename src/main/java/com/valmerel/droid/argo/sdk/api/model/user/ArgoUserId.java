package com.valmerel.droid.argo.sdk.api.model.user;

/**
 * Identity of a user: type, sub-type and the value (1 to 16 bytes) that tells it from the other
 * users of its type.
 */
public interface ArgoUserId {

   ArgoUserType getType();

   ArgoUserSubType getSubType();

   /** A copy of the value. */
   byte[] getValue();
}
