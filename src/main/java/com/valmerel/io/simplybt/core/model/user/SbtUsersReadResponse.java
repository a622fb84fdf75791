package com.valmerel.io.simplybt.core.model.user;

import com.valmerel.iclc.model.core.pojo.AbstractSimplePojo;
import com.valmerel.iclc.utils.lang.ArgUtils;

import java.util.Collections;
import java.util.List;

/**
 * A block of users read from the device; fewer than asked for means the end of the list.
 */
public final class SbtUsersReadResponse extends AbstractSimplePojo {

    private final List<SbtUser> users;

    public SbtUsersReadResponse(final List<SbtUser> users) throws IllegalArgumentException {
        ArgUtils.assertNotNull(users);
        // This is a read-only view, not a copy, so later changes the caller makes to its list show
        // through getUsers.
        this.users = Collections.unmodifiableList(users);
    }

    public final List<SbtUser> getUsers() {
        return users;
    }
}
