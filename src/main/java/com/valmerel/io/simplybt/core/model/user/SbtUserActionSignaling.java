package com.valmerel.io.simplybt.core.model.user;

/**
 * Whether the device signals a stored or erased user (NORMAL) or not (SILENT).
 */
public enum SbtUserActionSignaling {
    /**
     * Declaration order fixes ordinal() and compareTo, so reordering the constants changes both.
     */
    NORMAL,
    SILENT
}
