/*
 * Immutable validity period of a time profile, given by two unsigned 32-bit values. Its Builder
 * checks that each bound fits UINT32 and that from is not after to, and defaults to the whole span
 * 0 to 0xFFFFFFFF.
 */
package com.valmerel.droid.argo.sdk.internal.model.tp.impl;

import com.valmerel.droid.argo.sdk.api.model.tp.ArgoTpValidityRange;
import com.valmerel.iclc.model.core.pojo.AbstractSimplePojo;
import com.valmerel.iclc.utils.lang.ArgUtils;

/**
 * The period in which a time profile applies.
 */
public final class DefaultArgoTpValidityRange extends AbstractSimplePojo implements ArgoTpValidityRange {
    /**
     * The largest UINT32 value; it needs a long because Java's int is signed.
     */
    static final long UINT32_MAX = 0xFFFFFFFFL;

    private final long validFrom;
    private final long validTo;

    private DefaultArgoTpValidityRange(final Builder builder) {
        this.validFrom = builder.validFrom;
        this.validTo = builder.validTo;
    }

    @Override
    public final long getValidFrom() {
        return this.validFrom;
    }

    @Override
    public final long getValidTo() {
        return this.validTo;
    }

    public static final class Builder implements ArgoTpValidityRange.Builder {
        private long validFrom;
        /**
         * From 0 and to UINT32_MAX give the widest period.
         */
        private long validTo = UINT32_MAX;

        public Builder() {
        }

        public Builder(final ArgoTpValidityRange validityRange) throws IllegalArgumentException {
            ArgUtils.assertNotNull(validityRange);
            setValidFrom(validityRange.getValidFrom()).setValidTo(validityRange.getValidTo());
        }

        @Override
        public final Builder setValidFrom(final long validFrom) throws IllegalArgumentException {
            // A long holds the full unsigned range, which the encoder writes as UINT32.
            ArgUtils.assertUInt32(validFrom);
            this.validFrom = validFrom;
            return this;
        }

        @Override
        public final Builder setValidTo(final long validTo) throws IllegalArgumentException {
            ArgUtils.assertUInt32(validTo);
            this.validTo = validTo;
            return this;
        }

        @Override
        public final DefaultArgoTpValidityRange build() throws IllegalArgumentException {
            // Equal bounds are allowed, so a one-instant period such as 100 to 100 passes, while
            // 101 to 100 fails.
            if (this.validFrom > this.validTo) {
                throw new IllegalArgumentException("validity range starts after its end");
            }
            return new DefaultArgoTpValidityRange(this);
        }
    }
}
