/*
 * Immutable login options built by a mutable builder. The builder can start empty, or as a copy of
 * any ArgoDeviceLoginOptions to be changed before build.
 */
package com.valmerel.droid.argo.sdk.internal.model.device.impl;

import com.valmerel.droid.argo.sdk.api.model.device.ArgoDeviceLoginOptions;
import com.valmerel.iclc.model.core.pojo.AbstractSimplePojo;
import com.valmerel.iclc.utils.lang.ArgUtils;

/**
 * Options of a user login.
 */
public final class DefaultArgoDeviceLoginOptions extends AbstractSimplePojo implements ArgoDeviceLoginOptions {
    private final boolean masterMode;

    /**
     * Copies the builder's flag, so later setter calls on that builder do not change options
     * already built.
     */
    private DefaultArgoDeviceLoginOptions(final Builder builder) {
        this.masterMode = builder.masterMode;
    }

    @Override
    public final boolean isMasterMode() {
        return this.masterMode;
    }

    public static final class Builder implements ArgoDeviceLoginOptions.Builder {
        /**
         * False until it is set, so a fresh builder gives options without master mode.
         */
        private boolean masterMode;

        public Builder() {
        }

        /**
         * Copies through the setter, which fails fast on null.
         */
        public Builder(final ArgoDeviceLoginOptions options) throws IllegalArgumentException {
            ArgUtils.assertNotNull(options);
            setMasterMode(options.isMasterMode());
        }

        @Override
        public final Builder setMasterMode(final boolean masterMode) {
            this.masterMode = masterMode;
            return this;
        }

        @Override
        public final DefaultArgoDeviceLoginOptions build() {
            return new DefaultArgoDeviceLoginOptions(this);
        }
    }
}
