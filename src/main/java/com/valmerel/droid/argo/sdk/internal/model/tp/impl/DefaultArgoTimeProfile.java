/*
 * Immutable time profile combining one validity range with a list of daily time ranges. Its
 * Builder copies both parts through their own builders, so a stored profile holds only checked
 * values of those classes. A new builder starts from the widest validity range and a single
 * all-day range.
 */
package com.valmerel.droid.argo.sdk.internal.model.tp.impl;

import com.valmerel.droid.argo.sdk.api.model.tp.ArgoTimeProfile;
import com.valmerel.droid.argo.sdk.api.model.tp.ArgoTpTimeRange;
import com.valmerel.droid.argo.sdk.api.model.tp.ArgoTpValidityRange;
import com.valmerel.iclc.model.core.pojo.AbstractSimplePojo;
import com.valmerel.iclc.utils.lang.ArgUtils;

import java.util.Collections;
import java.util.List;

/**
 * A time profile: validity range and time ranges.
 */
public final class DefaultArgoTimeProfile extends AbstractSimplePojo implements ArgoTimeProfile {
    private final ArgoTpValidityRange validityRange;
    private final List<ArgoTpTimeRange> timeRanges;

    private DefaultArgoTimeProfile(final Builder builder) {
        this.validityRange = builder.validityRange;
        this.timeRanges = builder.timeRanges;
    }

    @Override
    public final ArgoTpValidityRange getValidityRange() {
        return this.validityRange;
    }

    @Override
    public final List<ArgoTpTimeRange> getTimeRanges() {
        return this.timeRanges;
    }

    public static final class Builder implements ArgoTimeProfile.Builder {
        private ArgoTpValidityRange validityRange = new DefaultArgoTpValidityRange.Builder().build();
        /**
         * The default is one range rather than an empty list, so a profile built without
         * setTimeRanges still has a range from minute 0 to 1440.
         */
        private List<ArgoTpTimeRange> timeRanges = Collections.singletonList(new DefaultArgoTpTimeRange.Builder().build());

        public Builder() {
        }

        public Builder(final ArgoTimeProfile timeProfile) throws IllegalArgumentException {
            ArgUtils.assertNotNull(timeProfile);
            // Both setters run, so a null part or any invalid range in the source throws here
            // rather than at build.
            setValidityRange(timeProfile.getValidityRange()).setTimeRanges(timeProfile.getTimeRanges());
        }

        @Override
        public final Builder setValidityRange(final ArgoTpValidityRange validityRange) throws IllegalArgumentException {
            // Rebuilding also rejects a null range and one whose start is after its end.
            this.validityRange = new DefaultArgoTpValidityRange.Builder(validityRange).build();
            return this;
        }

        @Override
        public final Builder setTimeRanges(final List<ArgoTpTimeRange> timeRanges) throws IllegalArgumentException {
            this.timeRanges = DefaultArgoTpTimeRange.copyOf(timeRanges);
            return this;
        }

        @Override
        public final DefaultArgoTimeProfile build() {
            return new DefaultArgoTimeProfile(this);
        }
    }
}
