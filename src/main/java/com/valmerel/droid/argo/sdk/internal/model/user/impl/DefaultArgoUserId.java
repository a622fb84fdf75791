/*
 * Immutable user id made of a type, a sub-type and value bytes. The constructor is the one place
 * these are checked, and copyOf routes any other ArgoUserId implementation through it.
 */
package com.valmerel.droid.argo.sdk.internal.model.user.impl;

import com.valmerel.droid.argo.sdk.api.model.user.ArgoUserId;
import com.valmerel.droid.argo.sdk.api.model.user.ArgoUserSubType;
import com.valmerel.droid.argo.sdk.api.model.user.ArgoUserType;
import com.valmerel.iclc.model.core.pojo.AbstractSimplePojo;
import com.valmerel.iclc.utils.lang.ArgUtils;
import com.valmerel.iclc.utils.lang.array.UBytes;
import com.valmerel.io.simplybt.core.model.user.SbtUserUuid;

/**
 * A user id.
 */
public final class DefaultArgoUserId extends AbstractSimplePojo implements ArgoUserId {
    private final ArgoUserType type;
    private final ArgoUserSubType subType;
    /**
     * Held as UBytes; getValue hands out the array from toArray, not this field.
     */
    private final UBytes value;

    /**
     * @throws IllegalArgumentException - a null argument, or a value not 1 to 16 bytes long
     */
    DefaultArgoUserId(final ArgoUserType type, final ArgoUserSubType subType, final byte[] value) throws IllegalArgumentException {
        ArgUtils.assertNotNull(type);
        ArgUtils.assertNotNull(subType);
        ArgUtils.assertNotNull(value);
        // Only length is checked, not content. The upper bound is SbtUserUuid.SIZE_MAX because
        // unwrapUserId turns this value into an SbtUserUuid.
        ArgUtils.assertInRange(value.length, 1, SbtUserUuid.SIZE_MAX);
        this.type = type;
        this.subType = subType;
        this.value = UBytes.create(value);
    }

    /** This class's copy of any user id. */
    static DefaultArgoUserId copyOf(final ArgoUserId userId) throws IllegalArgumentException {
        ArgUtils.assertNotNull(userId);
        // Running the constructor again means a foreign id with a null part or a bad length fails
        // here with IllegalArgumentException.
        return new DefaultArgoUserId(userId.getType(), userId.getSubType(), userId.getValue());
    }

    @Override
    public final ArgoUserType getType() {
        return this.type;
    }

    @Override
    public final ArgoUserSubType getSubType() {
        return this.subType;
    }

    @Override
    public final byte[] getValue() {
        return this.value.toArray();
    }
}
