package com.valmerel.io.simplybt.core.model.login;

import com.valmerel.iclc.model.core.pojo.AbstractSimplePojo;

import java.util.regex.Pattern;

/**
 * The OEM (master) login password: 4 to 16 printable ASCII characters without spaces, or
 * {@link #EMPTY} (no password set).
 */
public final class SbtOemLoginPwd extends AbstractSimplePojo {

    /**
     * EMPTY is built directly, bypassing FORMAT, so "" exists only as this one instance.
     */
    public static final SbtOemLoginPwd EMPTY = new SbtOemLoginPwd("");

    /**
     * The range 0x21 to 0x7E excludes space and control characters. matches() needs the whole
     * string to match, so "abc" and "ab cd" both fail.
     */
    private static final Pattern FORMAT = Pattern.compile("[\\x21-\\x7E]{4,16}");

    private final String value;

    /**
     * The constructor is private, so every instance is either EMPTY or came through fromString.
     */
    private SbtOemLoginPwd(final String value) {
        this.value = value;
    }

    /**
     * @return EMPTY for ""
     * @throws IllegalArgumentException - null, or not in the format above
     */
    public static SbtOemLoginPwd fromString(final String pwd) throws IllegalArgumentException {
        if (pwd == null) {
            throw new IllegalArgumentException("'null' password");
        }
        if (pwd.isEmpty()) {
            return EMPTY;
        }
        if (!FORMAT.matcher(pwd).matches()) {
            throw new IllegalArgumentException("password must be 4 to 16 printable ASCII characters");
        }
        return new SbtOemLoginPwd(pwd);
    }

    public final boolean isEmpty() {
        return value.isEmpty();
    }

    public final String getValue() {
        return value;
    }
}
