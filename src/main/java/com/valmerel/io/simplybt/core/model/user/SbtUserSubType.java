package com.valmerel.io.simplybt.core.model.user;

/**
 * Refinement of a user type; NONE where the type has none.
 */
public enum SbtUserSubType {
    /**
     * The sub-type SbtUserId.Builder uses when none is set.
     */
    NONE,
    BT_GATEWAY,
    RFID_GENERIC,
    RFID_ISEO
}
