package com.valmerel.io.simplybt.core.model.info;

/**
 * Command set level of a device, in ascending order; FL_0 is the compatibility mode.
 */
public enum SbtFeatureLevel {
    FL_0,
    FL_1,
    FL_2,
    FL_3,
    FL_4,
    FL_5;

    public final boolean isAtLeast(final SbtFeatureLevel level) {
        // This relies on declaration order, so new levels must go last, in ascending order. For
        // example, FL_3.isAtLeast(FL_2) is true.
        return compareTo(level) >= 0;
    }
}
