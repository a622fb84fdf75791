package com.valmerel.io.simplybt.core.model.open;

/**
 * What an open does: a plain open, or one that also toggles the passage mode (for users with that
 * option).
 */
public enum SbtOpenType {
    NORMAL,
    /**
     * Nothing here checks that the user has the passage-mode option.
     */
    TOGGLE_PASSAGE_MODE
}
