/*
 * Holds the typed keys of one block read; the list must be non-null and may be empty.
 */
package com.valmerel.io.simplybt.core.model.cfg;

import com.valmerel.iclc.model.core.pojo.AbstractSimplePojo;
import com.valmerel.iclc.utils.lang.ArgUtils;

import java.util.Collections;
import java.util.List;

/**
 * The typed keys of a block of configuration parameters.
 */
public final class SbtCfgParamKeysReadResponse extends AbstractSimplePojo {

    private final List<SbtCfgParamTypedKey> keys;

    public SbtCfgParamKeysReadResponse(final List<SbtCfgParamTypedKey> keys) throws IllegalArgumentException {
        ArgUtils.assertNotNull(keys);
        // Wraps the caller's list without copying it, so later changes to that list show through
        // getKeys().
        this.keys = Collections.unmodifiableList(keys);
    }

    public final List<SbtCfgParamTypedKey> getKeys() {
        return keys;
    }
}
