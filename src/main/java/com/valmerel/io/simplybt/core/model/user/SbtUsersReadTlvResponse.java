package com.valmerel.io.simplybt.core.model.user;

import com.valmerel.iclc.model.core.pojo.AbstractComplexPojo;
import com.valmerel.iclc.utils.lang.ArgUtils;
import com.valmerel.io.simplybt.core.model.tlv.SbtTlv;

/**
 * A block of users as the device sends it: one user TLV each.
 */
public final class SbtUsersReadTlvResponse extends AbstractComplexPojo {

    private final SbtTlv[] tlvs;

    public SbtUsersReadTlvResponse(final SbtTlv[] tlvs) throws IllegalArgumentException {
        ArgUtils.assertArrayNotNull(tlvs);
        // The array is cloned here and in the getter, so no caller can change the array held. The
        // clone is shallow: the SbtTlv elements are shared.
        this.tlvs = tlvs.clone();
    }

    public final SbtTlv[] getTlvs() {
        return tlvs.clone();
    }
}
