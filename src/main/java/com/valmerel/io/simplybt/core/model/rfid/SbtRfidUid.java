/*
 * Wraps an RFID card UID of up to SIZE_MAX bytes; a null value or a longer one throws
 * IllegalArgumentException.
 */
package com.valmerel.io.simplybt.core.model.rfid;

import com.valmerel.iclc.model.core.pojo.AbstractSimplePojo;
import com.valmerel.iclc.utils.lang.ArgUtils;
import com.valmerel.iclc.utils.lang.array.UBytes;

/**
 * UID of an RFID card: at most 12 bytes.
 */
public final class SbtRfidUid extends AbstractSimplePojo {

    public static final int SIZE_MAX = 12;

    private final UBytes value;

    public SbtRfidUid(final UBytes value) throws IllegalArgumentException {
        ArgUtils.assertNotNull(value);
        // The lower bound of 0 lets an empty UID through, while 13 bytes fails.
        ArgUtils.assertInRange(value.length(), 0, SIZE_MAX);
        this.value = value;
    }

    public final UBytes getValue() {
        return value;
    }
}
