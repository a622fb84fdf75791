/*
 * Immutable daily time range made of a days-of-week bit mask plus start and end minutes. Its
 * Builder checks each value as it is set and checks that the end is after the start at build.
 * copyOf uses that builder to turn any list of ranges into a checked, unmodifiable list for
 * profiles and schedules.
 */
package com.valmerel.droid.argo.sdk.internal.model.tp.impl;

import com.valmerel.droid.argo.sdk.api.model.tp.ArgoTpTimeRange;
import com.valmerel.iclc.model.core.pojo.AbstractSimplePojo;
import com.valmerel.iclc.utils.lang.ArgUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A daily time range on some days of the week.
 */
public final class DefaultArgoTpTimeRange extends AbstractSimplePojo implements ArgoTpTimeRange {
    /**
     * The end minute may reach this value, so a range can run to the end of the day, while the
     * start stops one below it.
     */
    static final int MINUTES_PER_DAY = 1440;

    private final int daysOfWeek;
    private final int startMinute;
    private final int endMinute;

    private DefaultArgoTpTimeRange(final Builder builder) {
        this.daysOfWeek = builder.daysOfWeek;
        this.startMinute = builder.startMinute;
        this.endMinute = builder.endMinute;
    }

    @Override
    public final int getDaysOfWeek() {
        return this.daysOfWeek;
    }

    @Override
    public final int getStartMinute() {
        return this.startMinute;
    }

    @Override
    public final int getEndMinute() {
        return this.endMinute;
    }

    /**
     * An unmodifiable copy (at most 255 ranges) whose ranges are all of this class.
     */
    static List<ArgoTpTimeRange> copyOf(final List<ArgoTpTimeRange> timeRanges) throws IllegalArgumentException {
        ArgUtils.assertNotNull(timeRanges);
        // 255 (0xFF) is the most the single count byte of the encoding can hold; an empty list is
        // allowed.
        ArgUtils.assertInRange(timeRanges.size(), 0, 0xFF);
        final List<ArgoTpTimeRange> copy = new ArrayList<>(timeRanges.size());
        for (final ArgoTpTimeRange timeRange : timeRanges) {
            copy.add(new Builder(timeRange).build());
        }
        return Collections.unmodifiableList(copy);
    }

    public static final class Builder implements ArgoTpTimeRange.Builder {
        /**
         * The defaults give the widest range: all days, minute 0 to 1440.
         */
        private int daysOfWeek = ALL_DAYS;
        private int startMinute;
        private int endMinute = MINUTES_PER_DAY;

        public Builder() {
        }

        public Builder(final ArgoTpTimeRange timeRange) throws IllegalArgumentException {
            ArgUtils.assertNotNull(timeRange);
            setDaysOfWeek(timeRange.getDaysOfWeek()).setStartMinute(timeRange.getStartMinute()).setEndMinute(timeRange.getEndMinute());
        }

        @Override
        public final Builder setDaysOfWeek(final int daysOfWeek) throws IllegalArgumentException {
            ArgUtils.assertInRange(daysOfWeek, 0, ALL_DAYS);
            this.daysOfWeek = daysOfWeek;
            return this;
        }

        @Override
        public final Builder setStartMinute(final int startMinute) throws IllegalArgumentException {
            // Range 0 to 1439; with the end capped at 1440, every range lies within one day.
            ArgUtils.assertInRange(startMinute, 0, MINUTES_PER_DAY - 1);
            this.startMinute = startMinute;
            return this;
        }

        @Override
        public final Builder setEndMinute(final int endMinute) throws IllegalArgumentException {
            // The minimum is 1 because the end must be after a start of at least 0.
            ArgUtils.assertInRange(endMinute, 1, MINUTES_PER_DAY);
            this.endMinute = endMinute;
            return this;
        }

        @Override
        public final DefaultArgoTpTimeRange build() throws IllegalArgumentException {
            // This is checked here, not in the setters, so start and end can be set in either
            // order; for example start 600 with end 600 is rejected as empty.
            if (this.endMinute <= this.startMinute) {
                throw new IllegalArgumentException("time range end not after its start");
            }
            return new DefaultArgoTpTimeRange(this);
        }
    }
}
