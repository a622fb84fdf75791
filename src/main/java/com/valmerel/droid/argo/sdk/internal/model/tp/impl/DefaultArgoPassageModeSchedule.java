/*
 * Immutable passage-mode schedule holding only a list of time ranges. Its Builder starts with no
 * ranges and stores every list through DefaultArgoTpTimeRange.copyOf, so each stored list is
 * unmodifiable, has at most 255 ranges and contains only ranges of that class that passed its
 * checks.
 */
package com.valmerel.droid.argo.sdk.internal.model.tp.impl;

import com.valmerel.droid.argo.sdk.api.model.tp.ArgoPassageModeSchedule;
import com.valmerel.droid.argo.sdk.api.model.tp.ArgoTpTimeRange;
import com.valmerel.iclc.model.core.pojo.AbstractSimplePojo;
import com.valmerel.iclc.utils.lang.ArgUtils;

import java.util.Collections;
import java.util.List;

/**
 * A passage-mode schedule: the time ranges of passage mode.
 */
public final class DefaultArgoPassageModeSchedule extends AbstractSimplePojo implements ArgoPassageModeSchedule {
    private final List<ArgoTpTimeRange> timeRanges;

    private DefaultArgoPassageModeSchedule(final Builder builder) {
        this.timeRanges = builder.timeRanges;
    }

    @Override
    public final List<ArgoTpTimeRange> getTimeRanges() {
        return this.timeRanges;
    }

    public static final class Builder implements ArgoPassageModeSchedule.Builder {
        /**
         * Unlike a time profile, which defaults to one all-day range, a new schedule has no
         * ranges.
         */
        private List<ArgoTpTimeRange> timeRanges = Collections.emptyList();

        public Builder() {
        }

        public Builder(final ArgoPassageModeSchedule schedule) throws IllegalArgumentException {
            ArgUtils.assertNotNull(schedule);
            setTimeRanges(schedule.getTimeRanges());
        }

        @Override
        public final Builder setTimeRanges(final List<ArgoTpTimeRange> timeRanges) throws IllegalArgumentException {
            // The copy rebuilds every range, so ranges from other implementations are checked and
            // later changes to the caller's list do not reach the schedule.
            this.timeRanges = DefaultArgoTpTimeRange.copyOf(timeRanges);
            return this;
        }

        @Override
        public final DefaultArgoPassageModeSchedule build() {
            return new DefaultArgoPassageModeSchedule(this);
        }
    }
}
