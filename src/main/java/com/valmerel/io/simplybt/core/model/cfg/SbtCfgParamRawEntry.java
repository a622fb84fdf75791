package com.valmerel.io.simplybt.core.model.cfg;

import com.valmerel.iclc.model.core.pojo.AbstractSimplePojo;
import com.valmerel.iclc.utils.lang.ArgUtils;
import com.valmerel.iclc.utils.lang.array.UBytes;

/**
 * A configuration parameter to write in the feature level 2 form: key (0 to 65535) and the value's
 * bytes.
 */
public final class SbtCfgParamRawEntry extends AbstractSimplePojo {

    private final int key;
    private final UBytes value;

    /**
     * The value bytes are not checked against any type or size here. An empty value is accepted;
     * null is not.
     */
    public SbtCfgParamRawEntry(final int key, final UBytes value) throws IllegalArgumentException {
        ArgUtils.assertInRange(key, 0, 0xFFFF);
        ArgUtils.assertNotNull(value);
        this.key = key;
        this.value = value;
    }

    public final int getKey() {
        return key;
    }

    public final UBytes getValue() {
        return value;
    }
}
