package com.valmerel.io.simplybt.core.model.user;

import com.valmerel.iclc.model.core.pojo.AbstractSimplePojo;

import java.nio.charset.StandardCharsets;

/**
 * A user's description: text of at most 32 bytes in UTF-8, without control characters.
 */
public final class SbtUserDescription extends AbstractSimplePojo {

    public static final int SIZE_MAX = 32;

    private final String value;

    private SbtUserDescription(final String value) {
        this.value = value;
    }

    /**
     * @throws IllegalArgumentException - null, too long, or holding a control character
     */
    public static SbtUserDescription fromString(final String description) throws IllegalArgumentException {
        // The limit counts UTF-8 bytes, not chars. For example, 16 copies of "é" (2 bytes each)
        // make 32 bytes and pass, while 17 fail. isISOControl rejects characters such as tab and
        // newline. The empty string passes.
        if (description == null || description.getBytes(StandardCharsets.UTF_8).length > SIZE_MAX
                || description.chars().anyMatch(Character::isISOControl)) {
            throw new IllegalArgumentException("invalid user description");
        }
        return new SbtUserDescription(description);
    }

    public final String getValue() {
        return value;
    }
}
