package com.valmerel.io.simplybt.core.model.user;

import com.valmerel.iclc.model.core.pojo.AbstractSimplePojo;
import com.valmerel.iclc.utils.lang.ArgUtils;

/**
 * What a Bluetooth user may read about its own entry: id, options, description (both null if
 * none) and whether an extra PIN is set (never the PIN itself).
 */
public final class SbtUserLimitedBtData extends AbstractSimplePojo {

    private final SbtUserId id;
    private final SbtUserOptions options;
    private final SbtUserDescription description;
    /**
     * Only a flag is kept, so this type never carries the PIN value.
     */
    private final boolean extraPinSet;

    public SbtUserLimitedBtData(final SbtUserId id, final SbtUserOptions options, final SbtUserDescription description,
            final boolean extraPinSet) throws IllegalArgumentException {
        // Only the id is checked; options and description may be null.
        ArgUtils.assertNotNull(id);
        this.id = id;
        this.options = options;
        this.description = description;
        this.extraPinSet = extraPinSet;
    }

    public final SbtUserId getId() {
        return id;
    }

    public final SbtUserOptions getOptions() {
        return options;
    }

    public final SbtUserDescription getDescription() {
        return description;
    }

    public final boolean isExtraPinSet() {
        return extraPinSet;
    }
}
