package com.valmerel.io.simplybt.core.frame;

/**
 * The opcode table: one constant per command, with its code, the first byte of every request (see
 * {@link SbtMessageCodec}).
 */
public enum SbtOpcode {
    /**
     * Codes must stay unique and within one byte, because each code is written as the request's
     * first byte with addUInt8. fromCode returns the first match, so a duplicate would make later
     * constants unreachable.
     */
    PING(0x01),
    INFO_EXCHANGE(0x02),
    OEM_LOGIN(0x03),
    SET_OEM_LOGIN(0x04),
    READ_LOG_INFO(0x05),
    CLEAR_USER_LIST(0x06),
    TLV_GET_USER_COUNT(0x07),
    TLV_READ_USER_BLOCK(0x08),
    TLV_READ_USER(0x09),
    TLV_STORE_USER_BLOCK(0x0A),
    TLV_ERASE_USER_BLOCK(0x0B),
    READ_CONFIGURATION_BLOCK(0x0C),
    WRITE_CONFIGURATION(0x0D),
    READ_NOTIFICATION_DATA(0x0E),
    OPEN(0x0F),
    TLV_UPDATE_BT_USER(0x10),
    TLV_READ_BT_USER(0x11),
    TLV_LOGIN(0x12),
    TLV_OPEN(0x13),
    TLV_INVITATION_ENROLL(0x14),
    TLV_LOGIN_EXT(0x15),
    TLV_READ_CONFIG_KEYS(0x16),
    TLV_READ_CONFIG_BY_KEY(0x17),
    TLV_WRITE_CONFIG_BY_KEY(0x18),
    TLV_READ_CONFIG_BLOCK(0x19),
    ENTER_DOWNLOAD_MODE(0x1A),
    TLV_FW_DOWNLOAD_INFO(0x1B),
    FINGERPRINT_ENROLL_START(0x1C),
    FINGERPRINT_ENROLL_ABORT(0x1D),
    TLV_FINGERPRINT_GET_TEMPLATE_DATA(0x1E),
    TLV_FINGERPRINT_ENROLL_TEMPLATE_START(0x1F),
    TLV_FINGERPRINT_ENROLL_TEMPLATE_DATA(0x20),
    TLV_FINGERPRINT_ENROLL_TEMPLATE_END(0x21),
    TLV_GW_OPEN(0x22),
    TLV_PROXY_OPEN(0x23),
    TLV_LNS_REGISTER(0x24),
    TLV_LNS_UNREGISTER(0x25),
    TLV_LNS_CHECK_REGISTRATION(0x26),
    TLV_LNS_READ_REGISTRATIONS(0x27),
    LNS_CLEAR_REGISTRATIONS(0x28),
    LNS_CLEAR_QUEUE(0x29),
    LNS_DEQUEUE_ENTRIES_BLOCK(0x2A),
    /** Sent by the device, unasked, on the extra output characteristic (no reply). */
    NOTIFICATION_PUSH(0x2B);

    private final int code;

    SbtOpcode(final int code) {
        this.code = code;
    }

    public final int getCode() {
        return code;
    }

    /**
     * @return the opcode of the given code, or null if the table has none
     */
    public static SbtOpcode fromCode(final int code) {
        // This is a linear scan over all constants. Any code without a constant, such as 0 or
        // above 0x2B, falls through.
        for (final SbtOpcode opcode : values()) {
            if (opcode.code == code) {
                return opcode;
            }
        }
        // It returns null rather than throwing. decodeOpcode passes this null on to its caller
        // unchanged.
        return null;
    }
}
