/*
 * Public id factory that delegates to the user adapter; the string overload turns the text into
 * bytes first and fixes the sub-type.
 */
package com.valmerel.droid.argo.sdk.internal.model.user.impl;

import com.valmerel.droid.argo.sdk.api.model.user.ArgoUserId;
import com.valmerel.droid.argo.sdk.api.model.user.ArgoUserIdFactory;
import com.valmerel.droid.argo.sdk.api.model.user.ArgoUserSubType;
import com.valmerel.droid.argo.sdk.api.model.user.ArgoUserType;
import com.valmerel.droid.argo.sdk.internal.model.user.IArgoSbtUserModelAdapter;
import com.valmerel.iclc.utils.lang.ArgUtils;

import java.nio.charset.StandardCharsets;

/**
 * User id factory: the user adapter makes the ids.
 */
public final class DefaultArgoUserIdFactory implements ArgoUserIdFactory {
    private final IArgoSbtUserModelAdapter userModelAdapter;

    public DefaultArgoUserIdFactory(final IArgoSbtUserModelAdapter userModelAdapter) throws IllegalArgumentException {
        ArgUtils.assertNotNull(userModelAdapter);
        this.userModelAdapter = userModelAdapter;
    }

    @Override
    public final ArgoUserId createUserId(final ArgoUserType type, final ArgoUserSubType subType, final byte[] value) throws IllegalArgumentException {
        return this.userModelAdapter.createUserId(type, subType, value);
    }

    @Override
    public final ArgoUserId createUserId(final ArgoUserType type, final String value) throws IllegalArgumentException {
        // Checked here because getBytes on null would throw NullPointerException before the
        // adapter's own checks run.
        ArgUtils.assertNotNull(value);
        // The length limit applies to UTF-8 bytes, not characters. "abc" gives 3 bytes, while a
        // character such as é takes 2, so fewer such characters fit within the limit.
        return this.userModelAdapter.createUserId(type, ArgoUserSubType.NONE, value.getBytes(StandardCharsets.UTF_8));
    }
}
