package com.valmerel.io.simplybt.core.model;

import com.valmerel.iclc.model.core.pojo.AbstractSimplePojo;
import com.valmerel.iclc.utils.lang.ArgUtils;

/**
 * Request for a block of a list: from offset (0 to 65535; for the log: the first entry id) up to
 * count items (1 to 255).
 */
public final class SbtReadBlockRequest extends AbstractSimplePojo {

    private final int offset;
    private final int count;

    /**
     * Both bounds are inclusive. The offset fits 16 bits and the count fits one byte. A count of 0
     * is refused, so every read asks for at least one item.
     */
    public SbtReadBlockRequest(final int offset, final int count) throws IllegalArgumentException {
        ArgUtils.assertInRange(offset, 0, 0xFFFF);
        ArgUtils.assertInRange(count, 1, 0xFF);
        this.offset = offset;
        this.count = count;
    }

    public final int getOffset() {
        return offset;
    }

    public final int getCount() {
        return count;
    }
}
