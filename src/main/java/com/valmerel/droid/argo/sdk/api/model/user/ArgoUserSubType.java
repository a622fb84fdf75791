package com.valmerel.droid.argo.sdk.api.model.user;

/**
 * Refinement of a user type; NONE where the type has none. BT_GATEWAY marks a Bluetooth user that
 * opens as a gateway.
 */
public enum ArgoUserSubType {
   NONE,
   BT_GATEWAY,
   /**
    * The RFID_ sub-types go with type RFID; ArgoUserIdFactory's text form always uses NONE.
    */
   RFID_GENERIC,
   RFID_ISEO
}
