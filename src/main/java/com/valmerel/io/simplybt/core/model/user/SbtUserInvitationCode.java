/*
 * Turns a Base64 string into 16 bytes: fromString checks the text against a pattern, then decodes
 * it, and the private constructor keeps the result, so every instance comes from a string that
 * passed both steps.
 */
package com.valmerel.io.simplybt.core.model.user;

import com.valmerel.iclc.io.codec.base64.impl.DefaultBase64Decoder;
import com.valmerel.iclc.io.codec.exception.CodecException;
import com.valmerel.iclc.model.core.pojo.AbstractSimplePojo;
import com.valmerel.iclc.utils.lang.array.UBytes;

import java.util.regex.Pattern;

/**
 * An invitation code: 16 bytes, written in standard Base64 (22 characters and "==").
 */
public final class SbtUserInvitationCode extends AbstractSimplePojo {

    /**
     * Six groups of four characters: the first five give 15 bytes, and the last, two characters
     * and "==", gives one more, so a match decodes to 16 bytes.
     */
    private static final Pattern FORMAT = Pattern.compile("[A-Za-z0-9+/]{22}==");

    private final UBytes value;

    private SbtUserInvitationCode(final UBytes value) {
        this.value = value;
    }

    public final UBytes getValue() {
        return value;
    }

    /**
     * @throws IllegalArgumentException - null or not in the format above
     */
    public static SbtUserInvitationCode fromString(final String code) throws IllegalArgumentException {
        if (code == null || !FORMAT.matcher(code).matches()) {
            throw new IllegalArgumentException("invalid invitation code");
        }
        try {
            // The pattern already fixes length and alphabet; a CodecException is still turned into
            // IllegalArgumentException, so callers see one exception type.
            return new SbtUserInvitationCode(UBytes.createUnsafe(new DefaultBase64Decoder().decode(new String[] { code })));
        } catch (final CodecException e) {
            throw new IllegalArgumentException("invalid invitation code", e);
        }
    }
}
