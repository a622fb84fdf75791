package com.valmerel.droid.argo.sdk.api.model.user;

/**
 * Creates user ids.
 */
public interface ArgoUserIdFactory {

   /**
    * @throws IllegalArgumentException - a null argument, or a value not 1 to 16 bytes long
    */
   ArgoUserId createUserId(ArgoUserType type, ArgoUserSubType subType, byte[] value) throws IllegalArgumentException;

   /**
    * An id of sub-type NONE whose value is the UTF-8 bytes of the text (1 to 16 bytes).
    */
   ArgoUserId createUserId(ArgoUserType type, String value) throws IllegalArgumentException;
}
