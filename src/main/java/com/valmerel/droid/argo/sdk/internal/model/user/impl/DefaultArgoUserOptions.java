/*
 * Immutable set of four boolean user flags, made through its Builder. The user adapter copies
 * these flags to and from SbtUserOptions. DefaultArgoUser rebuilds any options it receives through
 * the copying builder, so a user built in this package holds either this class or null.
 */
package com.valmerel.droid.argo.sdk.internal.model.user.impl;

import com.valmerel.droid.argo.sdk.api.model.user.ArgoUserOptions;
import com.valmerel.iclc.model.core.pojo.AbstractSimplePojo;
import com.valmerel.iclc.utils.lang.ArgUtils;

/**
 * A user's option flags.
 */
public final class DefaultArgoUserOptions extends AbstractSimplePojo implements ArgoUserOptions {
    private final boolean vipEnabled;
    private final boolean overwritePrivacyEnabled;
    private final boolean togglePassageModeEnabled;
    private final boolean masterLoginEnabled;

    private DefaultArgoUserOptions(final Builder builder) {
        this.vipEnabled = builder.vipEnabled;
        this.overwritePrivacyEnabled = builder.overwritePrivacyEnabled;
        this.togglePassageModeEnabled = builder.togglePassageModeEnabled;
        this.masterLoginEnabled = builder.masterLoginEnabled;
    }

    @Override
    public final boolean isVipEnabled() {
        return this.vipEnabled;
    }

    @Override
    public final boolean isOverwritePrivacyEnabled() {
        return this.overwritePrivacyEnabled;
    }

    @Override
    public final boolean isTogglePassageModeEnabled() {
        return this.togglePassageModeEnabled;
    }

    @Override
    public final boolean isMasterLoginEnabled() {
        return this.masterLoginEnabled;
    }

    public static final class Builder implements ArgoUserOptions.Builder {
        /**
         * All four flags start false, so a no-argument builder yields options with nothing
         * enabled.
         */
        private boolean vipEnabled;
        private boolean overwritePrivacyEnabled;
        private boolean togglePassageModeEnabled;
        private boolean masterLoginEnabled;

        public Builder() {
        }

        public Builder(final ArgoUserOptions options) throws IllegalArgumentException {
            // Null is rejected first. Then every flag is taken from the source, which may be any
            // ArgoUserOptions implementation.
            ArgUtils.assertNotNull(options);
            setVipEnabled(options.isVipEnabled()).setOverwritePrivacyEnabled(options.isOverwritePrivacyEnabled())
                    .setTogglePassageModeEnabled(options.isTogglePassageModeEnabled()).setMasterLoginEnabled(options.isMasterLoginEnabled());
        }

        /**
         * Each setter returns this so calls can be chained, as the copying constructor does.
         */
        @Override
        public final Builder setVipEnabled(final boolean enabled) {
            this.vipEnabled = enabled;
            return this;
        }

        @Override
        public final Builder setOverwritePrivacyEnabled(final boolean enabled) {
            this.overwritePrivacyEnabled = enabled;
            return this;
        }

        @Override
        public final Builder setTogglePassageModeEnabled(final boolean enabled) {
            this.togglePassageModeEnabled = enabled;
            return this;
        }

        @Override
        public final Builder setMasterLoginEnabled(final boolean enabled) {
            this.masterLoginEnabled = enabled;
            return this;
        }

        @Override
        public final DefaultArgoUserOptions build() {
            // The builder's fields are read at this moment, so later setter calls do not change
            // the returned object.
            return new DefaultArgoUserOptions(this);
        }
    }
}
