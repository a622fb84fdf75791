package com.valmerel.droid.argo.sdk.internal.model.vfu;

import com.valmerel.droid.argo.sdk.api.model.vfu.ArgoVfuProfile;
import com.valmerel.iclc.utils.lang.array.UBytes;

/**
 * VFU profiles; a profile travels as the bytes of a VFU_PROFILE configuration value (encoding: the
 * implementation's javadoc).
 */
public interface IArgoSbtVfuProfileModelAdapter {
    /**
     * Validity 0 seconds.
     */
    ArgoVfuProfile getDefaultVfuProfile();

    ArgoVfuProfile.Builder createVfuProfileBuilder();

    ArgoVfuProfile.Builder createVfuProfileBuilder(ArgoVfuProfile vfuProfile) throws IllegalArgumentException;

    /**
     * Encodes a profile to its 4-byte VFU_PROFILE value.
     */
    UBytes unwrapVfuProfile(ArgoVfuProfile vfuProfile) throws IllegalArgumentException;

    /** @throws IllegalArgumentException - bytes that don't decode */
    ArgoVfuProfile wrapVfuProfile(UBytes bytes) throws IllegalArgumentException;
}
