package com.valmerel.io.simplybt.core.model.login;

import com.valmerel.iclc.model.core.pojo.AbstractSimplePojo;

/**
 * Options of a user login: masterMode asks for master mode (for a user with the master-login
 * option).
 */
public final class SbtLoginOptions extends AbstractSimplePojo {

    private final boolean masterMode;

    /**
     * Nothing here checks that the user may use master mode.
     */
    public SbtLoginOptions(final boolean masterMode) {
        this.masterMode = masterMode;
    }

    public final boolean isMasterMode() {
        return masterMode;
    }
}
