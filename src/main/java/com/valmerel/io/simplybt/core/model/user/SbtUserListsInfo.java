/*
 * Keeps the per-type counts as a read-only EnumMap copy, so later changes to the caller's map do
 * not reach it, and getCounts iterates in SbtUserType order.
 */
package com.valmerel.io.simplybt.core.model.user;

import com.valmerel.iclc.model.core.pojo.AbstractSimplePojo;
import com.valmerel.iclc.utils.lang.ArgUtils;

import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;

/**
 * Number of stored users per type; types the device did not report are absent.
 */
public final class SbtUserListsInfo extends AbstractSimplePojo {

    private final Map<SbtUserType, Integer> counts;

    public SbtUserListsInfo(final Map<SbtUserType, Integer> counts) throws IllegalArgumentException {
        ArgUtils.assertNotNull(counts);
        // EnumMap rejects null keys, so a map with a null type fails in putAll with a
        // NullPointerException.
        final Map<SbtUserType, Integer> copy = new EnumMap<>(SbtUserType.class);
        copy.putAll(counts);
        this.counts = Collections.unmodifiableMap(copy);
    }

    public final Map<SbtUserType, Integer> getCounts() {
        return counts;
    }
}
