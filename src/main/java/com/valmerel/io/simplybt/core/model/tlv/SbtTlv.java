package com.valmerel.io.simplybt.core.model.tlv;

import com.valmerel.iclc.model.core.pojo.AbstractSimplePojo;
import com.valmerel.iclc.utils.lang.ArgUtils;
import com.valmerel.iclc.utils.lang.array.UBytes;

/**
 * One tag-length-value item; its bytes are given by {@link SbtTlvCodec}.
 */
public final class SbtTlv extends AbstractSimplePojo {

    private final int tag;
    private final UBytes value;

    /**
     * @throws IllegalArgumentException - tag not 0..255, value null or longer than 65535 bytes
     */
    public SbtTlv(final int tag, final UBytes value) throws IllegalArgumentException {
        // 0xFF keeps the tag within one byte and 0xFFFF keeps the value length within 16 bits. An
        // empty value is allowed.
        ArgUtils.assertInRange(tag, 0, 0xFF);
        ArgUtils.assertNotNull(value);
        ArgUtils.assertInRange(value.length(), 0, 0xFFFF);
        this.tag = tag;
        this.value = value;
    }

    public final int getTag() {
        return tag;
    }

    public final UBytes getValue() {
        return value;
    }
}
