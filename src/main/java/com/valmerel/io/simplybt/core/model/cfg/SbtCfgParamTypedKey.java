/*
 * Pairs a configuration key with the value type the caller expects for it, rejecting a key outside
 * 0 to 65535 or a null type.
 */
package com.valmerel.io.simplybt.core.model.cfg;

import com.valmerel.iclc.model.core.pojo.AbstractSimplePojo;
import com.valmerel.iclc.utils.lang.ArgUtils;

/**
 * A configuration parameter key (0 to 65535) with the value type the caller expects.
 */
public final class SbtCfgParamTypedKey extends AbstractSimplePojo {

    private final int key;
    /**
     * Gives, through SbtCfgParamType, the Java class and the fixed byte size (0 if variable)
     * expected for the key's value.
     */
    private final SbtCfgParamType type;

    public SbtCfgParamTypedKey(final int key, final SbtCfgParamType type) throws IllegalArgumentException {
        ArgUtils.assertInRange(key, 0, 0xFFFF);
        ArgUtils.assertNotNull(type);
        this.key = key;
        this.type = type;
    }

    public final int getKey() {
        return key;
    }

    public final SbtCfgParamType getType() {
        return type;
    }
}
