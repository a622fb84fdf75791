/*
 * Holds the user ids of one whitelist notification; the list must be non-null, and an empty list
 * means no ids.
 */
package com.valmerel.io.simplybt.core.model.notification;

import com.valmerel.iclc.model.core.pojo.AbstractSimplePojo;
import com.valmerel.iclc.utils.lang.ArgUtils;
import com.valmerel.io.simplybt.core.model.user.SbtUserId;

import java.util.Collections;
import java.util.List;

/**
 * The user ids of a whitelist notification (maybe none).
 */
public final class SbtNotificationUserIdData extends AbstractSimplePojo {

    private final List<SbtUserId> ids;

    public SbtNotificationUserIdData(final List<SbtUserId> ids) throws IllegalArgumentException {
        ArgUtils.assertNotNull(ids);
        // The caller's list is wrapped, not copied, so later changes to it show through getIds().
        this.ids = Collections.unmodifiableList(ids);
    }

    public final List<SbtUserId> getIds() {
        return ids;
    }
}
