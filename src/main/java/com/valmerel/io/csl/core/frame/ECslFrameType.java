package com.valmerel.io.csl.core.frame;

/**
 * Frame types and their 8-bit codes in the frame header.
 * <ul>
 * <li>{@link #REQUEST_DATA}, {@link #RESPONSE_DATA}: a payload to the lock and its answer, same session ID and TA.
 * <li>{@link #SESSION_HANDSHAKE}: the session request (TA 0, session ID {@link CslSessionID#BROADCAST_DATA})
 * and the handshake steps (TA = step index 1..4, the session ID the lock chose in step 1).
 * <li>{@link #SESSION_FIN}: ends a session (TA {@link CslTaNumber#SESSION_FIN}, no payload); the lock echoes it.
 * <li>{@link #ERROR}: the lock's answer to a frame it refuses; payload = error code, same session ID and TA.
 * </ul>
 */
public enum ECslFrameType
{
    REQUEST_DATA(0x01),
    RESPONSE_DATA(0x02),
    SESSION_HANDSHAKE(0x03),
    SESSION_FIN(0x04),
    ERROR(0x05);

    private final int code;

    private ECslFrameType(final int code)
    {
        this.code = code;
    }

    public final int getCode()
    {
        return this.code;
    }

    /**
     * @return the type of the given code, <code>null</code> if none
     */
    public static ECslFrameType fromCode(final int code)
    {
        // Codes are unique, so the first match is the only one.
        for (final ECslFrameType type : values()) {
            if (type.code == code) {
                return type;
            }
        }
        // An unknown code gives null rather than an exception; callers decide how to refuse it.
        return null;
    }
}
