/*
 * Immutable record of a user's id, options, description and whether an extra PIN is set, without
 * the PIN itself. The user adapter's wrapBtAuthInfo fills it from the Sbt limited data.
 */
package com.valmerel.droid.argo.sdk.internal.model.user.impl;

import com.valmerel.droid.argo.sdk.api.model.user.ArgoUserBtAuthInfo;
import com.valmerel.droid.argo.sdk.api.model.user.ArgoUserId;
import com.valmerel.droid.argo.sdk.api.model.user.ArgoUserOptions;
import com.valmerel.iclc.model.core.pojo.AbstractSimplePojo;

/**
 * What the app's own Bluetooth user may read about its entry.
 */
public final class DefaultArgoUserBtAuthInfo extends AbstractSimplePojo implements ArgoUserBtAuthInfo {
    private final ArgoUserId id;
    private final ArgoUserOptions options;
    private final String description;
    /**
     * Only this flag is held about the PIN, not its value.
     */
    private final boolean extraPinSet;

    /**
     * Package-private and unchecked: the caller supplies the values, and the options and
     * description may be null.
     */
    DefaultArgoUserBtAuthInfo(final ArgoUserId id, final ArgoUserOptions options, final String description, final boolean extraPinSet) {
        this.id = id;
        this.options = options;
        this.description = description;
        this.extraPinSet = extraPinSet;
    }

    @Override
    public final ArgoUserId getId() {
        return this.id;
    }

    @Override
    public final ArgoUserOptions getOptions() {
        return this.options;
    }

    @Override
    public final String getDescription() {
        return this.description;
    }

    @Override
    public final boolean isExtraPinSet() {
        return this.extraPinSet;
    }
}
