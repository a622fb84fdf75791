package com.valmerel.io.simplybt.core.model.user;

import com.valmerel.iclc.model.core.pojo.AbstractSimplePojo;
import com.valmerel.iclc.utils.lang.ArgUtils;

/**
 * A user entry: its id and the optional extra PIN, options and description.
 */
public final class SbtUser extends AbstractSimplePojo {

    private final SbtUserId id;
    private final SbtUserExtraPin extraPin;
    private final SbtUserOptions options;
    private final SbtUserDescription description;

    /**
     * Instances come only from Builder.build, so id is never null.
     */
    private SbtUser(final Builder builder) {
        this.id = builder.id;
        this.extraPin = builder.extraPin;
        this.options = builder.options;
        this.description = builder.description;
    }

    public final SbtUserId getId() {
        return id;
    }

    /** {@link SbtUserExtraPin#EMPTY} if none. */
    public final SbtUserExtraPin getExtraPin() {
        return extraPin;
    }

    /**
     * An EMPTY extra PIN counts as none: the user is sent without the PIN field.
     */
    public final boolean hasExtraPin() {
        return !extraPin.isEmpty();
    }

    /** null if none. */
    public final SbtUserOptions getOptions() {
        return options;
    }

    /** null if none. */
    public final SbtUserDescription getDescription() {
        return description;
    }

    public static final class Builder {

        private SbtUserId id;
        /**
         * Defaults to EMPTY, not null, so getExtraPin and hasExtraPin never see null even when no
         * PIN is set.
         */
        private SbtUserExtraPin extraPin = SbtUserExtraPin.EMPTY;
        private SbtUserOptions options;
        private SbtUserDescription description;

        public Builder setId(final SbtUserId id) {
            this.id = id;
            return this;
        }

        /** null counts as EMPTY. */
        public Builder setExtraPin(final SbtUserExtraPin extraPin) {
            this.extraPin = extraPin != null ? extraPin : SbtUserExtraPin.EMPTY;
            return this;
        }

        public Builder setOptions(final SbtUserOptions options) {
            this.options = options;
            return this;
        }

        public Builder setDescription(final SbtUserDescription description) {
            this.description = description;
            return this;
        }

        /**
         * @throws IllegalArgumentException - no id
         */
        public SbtUser build() throws IllegalArgumentException {
            // Only the id is required. Options and description stay null when unset, and the extra
            // PIN stays EMPTY.
            ArgUtils.assertNotNull(id);
            return new SbtUser(this);
        }
    }
}
