/*
 * Holds four independent flags set once in the constructor; every combination is accepted, and
 * there is no builder or default, so callers pass all four.
 */
package com.valmerel.io.simplybt.core.model.user;

import com.valmerel.iclc.model.core.pojo.AbstractSimplePojo;

/**
 * A user's option flags.
 */
public final class SbtUserOptions extends AbstractSimplePojo {

    private final boolean vip;
    private final boolean overwritePrivacy;
    private final boolean togglePassageMode;
    private final boolean masterLogin;

    /**
     * All four parameters are boolean, so the compiler cannot catch two passed in the wrong order.
     */
    public SbtUserOptions(final boolean vip, final boolean overwritePrivacy, final boolean togglePassageMode, final boolean masterLogin) {
        this.vip = vip;
        this.overwritePrivacy = overwritePrivacy;
        this.togglePassageMode = togglePassageMode;
        this.masterLogin = masterLogin;
    }

    public final boolean isVip() {
        return vip;
    }

    public final boolean isOverwritePrivacy() {
        return overwritePrivacy;
    }

    public final boolean isTogglePassageMode() {
        return togglePassageMode;
    }

    /** The user may log in to master mode. */
    public final boolean isMasterLogin() {
        return masterLogin;
    }
}
