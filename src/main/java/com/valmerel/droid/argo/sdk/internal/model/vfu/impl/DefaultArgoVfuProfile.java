/*
 * Immutable VFU profile holding a validity in seconds, made through its Builder. The setter
 * enforces the unsigned 32-bit range that the byte encoding needs.
 */
package com.valmerel.droid.argo.sdk.internal.model.vfu.impl;

import com.valmerel.droid.argo.sdk.api.model.vfu.ArgoVfuProfile;
import com.valmerel.iclc.model.core.pojo.AbstractSimplePojo;
import com.valmerel.iclc.utils.lang.ArgUtils;

/**
 * A VFU profile.
 */
public final class DefaultArgoVfuProfile extends AbstractSimplePojo implements ArgoVfuProfile {
    /**
     * A long because the unsigned 32-bit range reaches 4294967295, beyond int; it is 0 in a fresh
     * builder.
     */
    private final long validitySeconds;

    private DefaultArgoVfuProfile(final Builder builder) {
        this.validitySeconds = builder.validitySeconds;
    }

    @Override
    public final long getValiditySeconds() {
        return this.validitySeconds;
    }

    public static final class Builder implements ArgoVfuProfile.Builder {
        private long validitySeconds;

        public Builder() {
        }

        public Builder(final ArgoVfuProfile vfuProfile) throws IllegalArgumentException {
            ArgUtils.assertNotNull(vfuProfile);
            setValiditySeconds(vfuProfile.getValiditySeconds());
        }

        @Override
        public final Builder setValiditySeconds(final long validitySeconds) throws IllegalArgumentException {
            // The check runs before the assignment, so a rejected value leaves the builder
            // unchanged.
            ArgUtils.assertUInt32(validitySeconds);
            this.validitySeconds = validitySeconds;
            return this;
        }

        @Override
        public final DefaultArgoVfuProfile build() {
            return new DefaultArgoVfuProfile(this);
        }
    }
}
