/*
 * Converts VFU profiles between the API model and configuration bytes, and makes profile builders.
 * Encoding and decoding both pass through DefaultArgoVfuProfile.Builder, so the unsigned 32-bit
 * range check runs in each direction.
 */
package com.valmerel.droid.argo.sdk.internal.model.vfu.impl;

import com.valmerel.droid.argo.sdk.api.model.vfu.ArgoVfuProfile;
import com.valmerel.droid.argo.sdk.internal.model.vfu.IArgoSbtVfuProfileModelAdapter;
import com.valmerel.iclc.io.codec.core.impl.DefaultByteArrDecoder;
import com.valmerel.iclc.io.codec.core.impl.DefaultByteArrEncoder;
import com.valmerel.iclc.utils.lang.ArgUtils;
import com.valmerel.iclc.utils.lang.EByteOrder;
import com.valmerel.iclc.utils.lang.array.UBytes;

/**
 * VFU profile adapter. A profile (VFU_PROFILE configuration value) is encoded as its validity in
 * seconds, UINT32 big-endian (4 bytes).
 */
public final class DefaultArgoSbtVfuProfileModelAdapter implements IArgoSbtVfuProfileModelAdapter {
    /**
     * Built once per adapter from the builder's defaults, so its validity is 0 seconds; the same
     * instance is returned on each call.
     */
    private final ArgoVfuProfile defaultVfuProfile = new DefaultArgoVfuProfile.Builder().build();

    @Override
    public final ArgoVfuProfile getDefaultVfuProfile() {
        return this.defaultVfuProfile;
    }

    @Override
    public final ArgoVfuProfile.Builder createVfuProfileBuilder() {
        return new DefaultArgoVfuProfile.Builder();
    }

    @Override
    public final ArgoVfuProfile.Builder createVfuProfileBuilder(final ArgoVfuProfile vfuProfile) throws IllegalArgumentException {
        return new DefaultArgoVfuProfile.Builder(vfuProfile);
    }

    @Override
    public final UBytes unwrapVfuProfile(final ArgoVfuProfile vfuProfile) throws IllegalArgumentException {
        final DefaultByteArrEncoder encoder = new DefaultByteArrEncoder(4);
        // The profile is rebuilt first, so a null or out-of-range value from another
        // implementation is rejected before encoding. For example, 3600 seconds encodes as 00 00
        // 0E 10.
        encoder.addUInt32(new DefaultArgoVfuProfile.Builder(vfuProfile).build().getValiditySeconds(), EByteOrder.BIG_ENDIAN);
        return encoder.getUBytesArr();
    }

    @Override
    public final ArgoVfuProfile wrapVfuProfile(final UBytes bytes) throws IllegalArgumentException {
        ArgUtils.assertNotNull(bytes);
        // Checked up front so that input of the wrong length fails with IllegalArgumentException,
        // not the decoder's IndexOutOfBoundsException.
        if (bytes.length() != 4) {
            throw new IllegalArgumentException("VFU profile not 4 bytes");
        }
        return new DefaultArgoVfuProfile.Builder()
                .setValiditySeconds(new DefaultByteArrDecoder(bytes).readUInt32(EByteOrder.BIG_ENDIAN))
                .build();
    }
}
