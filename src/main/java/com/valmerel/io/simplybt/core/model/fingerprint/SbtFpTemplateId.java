/*
 * Wraps a fingerprint template number, rejecting any value outside 0 to 255 with
 * IllegalArgumentException so each instance fits one unsigned byte.
 */
package com.valmerel.io.simplybt.core.model.fingerprint;

import com.valmerel.iclc.model.core.pojo.AbstractSimplePojo;
import com.valmerel.iclc.utils.lang.ArgUtils;

/**
 * Number of a fingerprint template: 0 to 255.
 */
public final class SbtFpTemplateId extends AbstractSimplePojo {

    private final int value;

    public SbtFpTemplateId(final int value) throws IllegalArgumentException {
        ArgUtils.assertInRange(value, 0, 0xFF);
        this.value = value;
    }

    public final int getValue() {
        return value;
    }
}
