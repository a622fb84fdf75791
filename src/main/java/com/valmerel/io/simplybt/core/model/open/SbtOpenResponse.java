package com.valmerel.io.simplybt.core.model.open;

import com.valmerel.iclc.model.core.pojo.AbstractSimplePojo;
import com.valmerel.iclc.utils.lang.ArgUtils;
import com.valmerel.io.simplybt.core.model.user.SbtUserDescription;

/**
 * The reply to a feature level 2 open: the description of the user who opened.
 */
public final class SbtOpenResponse extends AbstractSimplePojo {

    private final SbtUserDescription description;

    public SbtOpenResponse(final SbtUserDescription description) throws IllegalArgumentException {
        // The description is required, so a reply without a user description cannot be built.
        ArgUtils.assertNotNull(description);
        this.description = description;
    }

    public final SbtUserDescription getDescription() {
        return description;
    }
}
