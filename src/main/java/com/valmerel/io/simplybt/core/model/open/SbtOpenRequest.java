/*
 * Bundles the three parts of an open request and rejects any null part. A user without an extra
 * PIN therefore passes the EMPTY extra PIN rather than null.
 */
package com.valmerel.io.simplybt.core.model.open;

import com.valmerel.iclc.model.core.pojo.AbstractSimplePojo;
import com.valmerel.iclc.utils.lang.ArgUtils;
import com.valmerel.io.simplybt.core.model.user.SbtUserExtraPin;
import com.valmerel.io.simplybt.core.model.user.SbtUserId;

/**
 * The feature level 2 open: open type, user and the user's extra PIN (EMPTY if none).
 */
public final class SbtOpenRequest extends AbstractSimplePojo {

    private final SbtOpenType type;
    private final SbtUserId id;
    private final SbtUserExtraPin extraPin;

    public SbtOpenRequest(final SbtOpenType type, final SbtUserId id, final SbtUserExtraPin extraPin) throws IllegalArgumentException {
        ArgUtils.assertNotNull(type);
        ArgUtils.assertNotNull(id);
        // A null extra PIN throws here; the empty form is the only way to say there is none.
        ArgUtils.assertNotNull(extraPin);
        this.type = type;
        this.id = id;
        this.extraPin = extraPin;
    }

    public final SbtOpenType getType() {
        return type;
    }

    public final SbtUserId getId() {
        return id;
    }

    public final SbtUserExtraPin getExtraPin() {
        return extraPin;
    }
}
