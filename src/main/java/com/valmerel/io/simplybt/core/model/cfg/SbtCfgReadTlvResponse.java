package com.valmerel.io.simplybt.core.model.cfg;

import com.valmerel.iclc.model.core.pojo.AbstractComplexPojo;
import com.valmerel.iclc.utils.lang.ArgUtils;
import com.valmerel.io.simplybt.core.model.tlv.SbtTlv;

/**
 * The reply to a feature level 4 configuration block read: one TLV per key or parameter.
 */
public final class SbtCfgReadTlvResponse extends AbstractComplexPojo {

    private final SbtTlv[] tlvs;

    public SbtCfgReadTlvResponse(final SbtTlv[] tlvs) throws IllegalArgumentException {
        ArgUtils.assertArrayNotNull(tlvs);
        // The array is cloned here and in getTlvs(), so no caller can swap elements of the held
        // array. The SbtTlv objects themselves are shared.
        this.tlvs = tlvs.clone();
    }

    public final SbtTlv[] getTlvs() {
        return tlvs.clone();
    }
}
