/*
 * Holds a notification's TLV sequence in an array of its own: the constructor and getTlvs() each
 * clone it, so neither the caller's array nor a returned one can change the stored order.
 */
package com.valmerel.io.simplybt.core.model.notification;

import com.valmerel.iclc.model.core.pojo.AbstractComplexPojo;
import com.valmerel.iclc.utils.lang.ArgUtils;
import com.valmerel.io.simplybt.core.model.tlv.SbtTlv;

/**
 * Notification data read as a TLV sequence.
 */
public final class SbtNotificationTlvData extends AbstractComplexPojo {

    private final SbtTlv[] tlvs;

    public SbtNotificationTlvData(final SbtTlv[] tlvs) throws IllegalArgumentException {
        ArgUtils.assertArrayNotNull(tlvs);
        this.tlvs = tlvs.clone();
    }

    public final SbtTlv[] getTlvs() {
        return tlvs.clone();
    }
}
