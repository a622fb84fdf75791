package com.valmerel.io.simplybt.core.model.open;

/**
 * How the device checks an open: against its user list, or against the OEM password sent along.
 */
public enum SbtOpenValidationMode {
    WHITELIST_CREDENTIAL,
    /**
     * This mode needs the OEM password to be sent along with the open.
     */
    VIRTUAL_CREDENTIAL
}
