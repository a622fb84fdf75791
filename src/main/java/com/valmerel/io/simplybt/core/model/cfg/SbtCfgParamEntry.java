/*
 * Pairs a parameter key with a typed value for writing; the constructor rejects a key outside 0 to
 * 65535 or a null value with IllegalArgumentException, so every instance holds both.
 */
package com.valmerel.io.simplybt.core.model.cfg;

import com.valmerel.iclc.model.core.pojo.AbstractSimplePojo;
import com.valmerel.iclc.utils.lang.ArgUtils;

/**
 * A configuration parameter to write: key (0 to 65535) and typed value.
 */
public final class SbtCfgParamEntry extends AbstractSimplePojo {

    private final int key;
    /**
     * Carries its own SbtCfgParamType, so the entry needs no separate type field.
     */
    private final SbtCfgParamValue value;

    public SbtCfgParamEntry(final int key, final SbtCfgParamValue value) throws IllegalArgumentException {
        ArgUtils.assertInRange(key, 0, 0xFFFF);
        ArgUtils.assertNotNull(value);
        this.key = key;
        this.value = value;
    }

    public final int getKey() {
        return key;
    }

    public final SbtCfgParamValue getValue() {
        return value;
    }
}
