/*
 * Immutable fingerprint template that can only be built through its Builder. The builder checks
 * that the id fits in 0 to 255 and that the data is non-empty and at most 256 blocks of the
 * adapter's block size, and build refuses a builder with no data set. The data is held as UBytes
 * and returned as a byte array.
 */
package com.valmerel.droid.argo.sdk.internal.model.fp.impl;

import com.valmerel.droid.argo.sdk.api.model.fp.ArgoFpTemplateUserDataExt;
import com.valmerel.iclc.model.core.pojo.AbstractSimplePojo;
import com.valmerel.iclc.utils.lang.ArgUtils;
import com.valmerel.iclc.utils.lang.array.UBytes;

/**
 * A fingerprint template: id and data.
 */
public final class DefaultArgoFpTemplateUserDataExt extends AbstractSimplePojo implements ArgoFpTemplateUserDataExt {
    private final int templateId;
    private final UBytes templateData;

    private DefaultArgoFpTemplateUserDataExt(final Builder builder) {
        this.templateId = builder.templateId;
        this.templateData = builder.templateData;
    }

    @Override
    public final int getTemplateId() {
        return this.templateId;
    }

    @Override
    public final byte[] getTemplateData() {
        return this.templateData.toArray();
    }

    public static final class Builder implements ArgoFpTemplateUserDataExt.Builder {
        private int templateId;
        private UBytes templateData;

        @Override
        public final Builder setTemplateId(final int templateId) throws IllegalArgumentException {
            // Range 0 to 255 (0xFF); an id that is never set stays 0.
            ArgUtils.assertInRange(templateId, 0, 0xFF);
            this.templateId = templateId;
            return this;
        }

        /** At most 256 blocks of the adapter's block size. */
        @Override
        public final Builder setTemplateData(final byte[] templateData) throws IllegalArgumentException {
            ArgUtils.assertArrayNotEmpty(templateData);
            // With BLOCK_SIZE 128 the limit is 32768 bytes; the lower bound 1 repeats the
            // non-empty check.
            ArgUtils.assertInRange(templateData.length, 1, 256 * DefaultArgoSbtFingerprintModelAdapter.BLOCK_SIZE);
            this.templateData = UBytes.create(templateData);
            return this;
        }

        @Override
        public final DefaultArgoFpTemplateUserDataExt build() throws IllegalArgumentException {
            // The id defaults to 0 but the data has no default, so a builder whose setTemplateData
            // was never called fails here.
            ArgUtils.assertNotNull(this.templateData);
            return new DefaultArgoFpTemplateUserDataExt(this);
        }
    }
}
