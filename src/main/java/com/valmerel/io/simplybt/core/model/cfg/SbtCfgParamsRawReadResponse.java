package com.valmerel.io.simplybt.core.model.cfg;

import com.valmerel.iclc.model.core.pojo.AbstractSimplePojo;
import com.valmerel.iclc.utils.lang.ArgUtils;
import com.valmerel.iclc.utils.lang.array.UBytes;

/**
 * A block of configuration parameters as read at feature level 2, not yet decoded.
 */
public final class SbtCfgParamsRawReadResponse extends AbstractSimplePojo {

    private final UBytes data;

    public SbtCfgParamsRawReadResponse(final UBytes data) throws IllegalArgumentException {
        // Empty data is accepted; only null is refused. Decoding is left to whoever reads
        // getData().
        ArgUtils.assertNotNull(data);
        this.data = data;
    }

    public final UBytes getData() {
        return data;
    }
}
