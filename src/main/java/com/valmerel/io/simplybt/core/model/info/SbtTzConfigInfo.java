/*
 * Holds the device's time-zone name; the constructor rejects an empty name through
 * ArgUtils.assertStringNotEmpty, and the name's content is not checked otherwise.
 */
package com.valmerel.io.simplybt.core.model.info;

import com.valmerel.iclc.model.core.pojo.AbstractSimplePojo;
import com.valmerel.iclc.utils.lang.ArgUtils;

/**
 * The device's time-zone configuration: the zone name (e.g. "Europe/Rome").
 */
public final class SbtTzConfigInfo extends AbstractSimplePojo {

    private final String zoneName;

    public SbtTzConfigInfo(final String zoneName) throws IllegalArgumentException {
        ArgUtils.assertStringNotEmpty(zoneName);
        this.zoneName = zoneName;
    }

    public final String getZoneName() {
        return zoneName;
    }
}
