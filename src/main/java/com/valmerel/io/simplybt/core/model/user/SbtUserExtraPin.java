package com.valmerel.io.simplybt.core.model.user;

import com.valmerel.iclc.model.core.pojo.AbstractSimplePojo;

import java.util.regex.Pattern;

/**
 * A user's extra PIN: 4 to 8 decimal digits, or {@link #EMPTY} for none.
 */
public final class SbtUserExtraPin extends AbstractSimplePojo {

    /**
     * The only instance with an empty value, because anything built by fromString matches FORMAT.
     * So isEmpty is true only for EMPTY.
     */
    public static final SbtUserExtraPin EMPTY = new SbtUserExtraPin("");

    /**
     * matches() needs the whole string to fit, and only ASCII digits count. For example, "12345"
     * passes, while "123", "123456789" and " 1234" fail.
     */
    private static final Pattern FORMAT = Pattern.compile("[0-9]{4,8}");

    private final String value;

    private SbtUserExtraPin(final String value) {
        this.value = value;
    }

    /**
     * @return EMPTY for null or ""
     * @throws IllegalArgumentException - anything else that is not 4 to 8 decimal digits
     */
    public static SbtUserExtraPin fromString(final String pin) throws IllegalArgumentException {
        if (pin == null || pin.isEmpty()) {
            return EMPTY;
        }
        if (!FORMAT.matcher(pin).matches()) {
            throw new IllegalArgumentException("extra PIN must be 4 to 8 digits");
        }
        return new SbtUserExtraPin(pin);
    }

    public final boolean isEmpty() {
        return value.isEmpty();
    }

    public final String getValue() {
        return value;
    }
}
