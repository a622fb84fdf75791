package com.valmerel.io.simplybt.core.model.user;

/**
 * Kind of credential a user entry stands for.
 */
public enum SbtUserType {
    /**
     * This order is also the iteration order of SbtUserListsInfo counts.
     */
    BLUETOOTH,
    PIN,
    RFID,
    INVITATION,
    FINGERPRINT
}
