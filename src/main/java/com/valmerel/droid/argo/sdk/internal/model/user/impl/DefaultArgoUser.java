/*
 * Immutable API-side user holding an id, an optional extra PIN, optional options and an optional
 * description, built only through its Builder. The builder normalises each field as it is set: it
 * re-creates the id as a DefaultArgoUserId, passes the PIN and description through the Sbt value
 * types' parsing, and rebuilds the options as DefaultArgoUserOptions. build then copies the four
 * fields into a new instance.
 */
package com.valmerel.droid.argo.sdk.internal.model.user.impl;

import com.valmerel.droid.argo.sdk.api.model.user.ArgoUser;
import com.valmerel.droid.argo.sdk.api.model.user.ArgoUserId;
import com.valmerel.droid.argo.sdk.api.model.user.ArgoUserOptions;
import com.valmerel.iclc.model.core.pojo.AbstractSimplePojo;
import com.valmerel.iclc.utils.lang.ArgUtils;
import com.valmerel.io.simplybt.core.model.user.SbtUserDescription;
import com.valmerel.io.simplybt.core.model.user.SbtUserExtraPin;

/**
 * A user entry; the builder checks the PIN and description with the SimplyBT rules.
 */
public final class DefaultArgoUser extends AbstractSimplePojo implements ArgoUser {
    private final ArgoUserId id;
    /**
     * Null when no PIN is set; the builder stores null for a PIN that SbtUserExtraPin reports as
     * empty.
     */
    private final String extraPin;
    private final ArgoUserOptions options;
    private final String description;

    private DefaultArgoUser(final Builder builder) {
        this.id = builder.id;
        this.extraPin = builder.extraPin;
        this.options = builder.options;
        this.description = builder.description;
    }

    @Override
    public final ArgoUserId getId() {
        return this.id;
    }

    @Override
    public final String getExtraPin() {
        return this.extraPin;
    }

    @Override
    public final ArgoUserOptions getOptions() {
        return this.options;
    }

    @Override
    public final String getDescription() {
        return this.description;
    }

    public static final class Builder implements ArgoUser.Builder {
        private final ArgoUserId id;
        private String extraPin;
        private ArgoUserOptions options;
        private String description;

        public Builder(final ArgoUserId id) throws IllegalArgumentException {
            // copyOf rejects null and re-runs the id checks, so the id stored here is always a
            // DefaultArgoUserId.
            this.id = DefaultArgoUserId.copyOf(id);
        }

        public Builder(final ArgoUser user) throws IllegalArgumentException {
            // The null check sits inline because the delegating this(...) call must be the first
            // statement.
            this(ArgUtils.checkNotNull(user).getId());
            setExtraPin(user.getExtraPin()).setOptions(user.getOptions()).setDescription(user.getDescription());
        }

        @Override
        public final Builder setExtraPin(final String extraPin) throws IllegalArgumentException {
            final SbtUserExtraPin pin = SbtUserExtraPin.fromString(extraPin);
            // Any exception from SbtUserExtraPin.fromString is thrown before this assignment, so
            // the builder keeps its previous PIN.
            this.extraPin = pin.isEmpty() ? null : pin.getValue();
            return this;
        }

        @Override
        public final Builder setOptions(final ArgoUserOptions options) {
            // Rebuilding gives the user an options object of this package's immutable type,
            // whatever implementation the caller passed.
            this.options = options != null ? new DefaultArgoUserOptions.Builder(options).build() : null;
            return this;
        }

        @Override
        public final Builder setDescription(final String description) throws IllegalArgumentException {
            this.description = description != null ? SbtUserDescription.fromString(description).getValue() : null;
            return this;
        }

        @Override
        public final DefaultArgoUser build() {
            return new DefaultArgoUser(this);
        }
    }
}
