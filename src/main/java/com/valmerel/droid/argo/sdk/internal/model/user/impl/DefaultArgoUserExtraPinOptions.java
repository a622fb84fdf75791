/*
 * Immutable two-flag value built only through its Builder. The builder either starts from its
 * defaults or copies both flags from any ArgoUserExtraPinOptions. build snapshots the current
 * flags, so a builder can be reused after build.
 */
package com.valmerel.droid.argo.sdk.internal.model.user.impl;

import com.valmerel.droid.argo.sdk.api.model.user.ArgoUserExtraPinOptions;
import com.valmerel.iclc.model.core.pojo.AbstractSimplePojo;
import com.valmerel.iclc.utils.lang.ArgUtils;

/**
 * Whether a user may change or remove its extra PIN.
 */
public final class DefaultArgoUserExtraPinOptions extends AbstractSimplePojo implements ArgoUserExtraPinOptions {
    private final boolean changeable;
    private final boolean disableable;

    private DefaultArgoUserExtraPinOptions(final Builder builder) {
        this.changeable = builder.changeable;
        this.disableable = builder.disableable;
    }

    @Override
    public final boolean isChangeable() {
        return this.changeable;
    }

    @Override
    public final boolean isDisableable() {
        return this.disableable;
    }

    public static final class Builder implements ArgoUserExtraPinOptions.Builder {
        /**
         * Both flags default to true, so a builder made with the no-argument constructor permits
         * changing and disabling until told otherwise.
         */
        private boolean changeable = true;
        private boolean disableable = true;

        public Builder() {
        }

        public Builder(final ArgoUserExtraPinOptions options) throws IllegalArgumentException {
            // Null is rejected before any getter is called. Both flags are then overwritten, so
            // the defaults above play no part.
            ArgUtils.assertNotNull(options);
            setChangeable(options.isChangeable()).setDisableable(options.isDisableable());
        }

        @Override
        public final Builder setChangeable(final boolean changeable) {
            this.changeable = changeable;
            return this;
        }

        @Override
        public final Builder setDisableable(final boolean disableable) {
            this.disableable = disableable;
            return this;
        }

        @Override
        public final DefaultArgoUserExtraPinOptions build() {
            return new DefaultArgoUserExtraPinOptions(this);
        }
    }
}
