package com.valmerel.io.simplybt.core.model.user;

import com.valmerel.iclc.model.core.pojo.AbstractSimplePojo;
import com.valmerel.iclc.utils.lang.ArgUtils;
import com.valmerel.iclc.utils.lang.array.UBytes;

/**
 * The value that tells a user from the others of its type: 1 to 16 bytes.
 */
public final class SbtUserUuid extends AbstractSimplePojo {

    public static final int SIZE_MAX = 16;

    private final UBytes value;

    public SbtUserUuid(final UBytes value) throws IllegalArgumentException {
        ArgUtils.assertNotNull(value);
        // An invitation code always gives 16 bytes, which is SIZE_MAX itself, so
        // fromInvitationCode depends on the upper bound being in range.
        ArgUtils.assertInRange(value.length(), 1, SIZE_MAX);
        this.value = value;
    }

    public final UBytes getValue() {
        return value;
    }

    /**
     * The UUID of the invitation user a code stands for: the code's 16 bytes.
     */
    public static SbtUserUuid fromInvitationCode(final SbtUserInvitationCode code) throws IllegalArgumentException {
        ArgUtils.assertNotNull(code);
        // The code's decoded bytes become the UUID unchanged.
        return new SbtUserUuid(code.getValue());
    }
}
