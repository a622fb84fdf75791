package com.valmerel.io.simplybt.client.cmd.exception;

import com.valmerel.io.simplybt.core.frame.SbtOpcode;

/**
 * A command failed: the device replied with an error code ({@link #getErrorCode()}, 1000 and up),
 * or no reply came in time ({@link #isTimeout()}), or (subclasses) the request or the reply did not
 * encode or decode.
 */
public class SbtClientCmdException extends Exception {

    private static final long serialVersionUID = 1L;

    private final SbtOpcode opcode;
    private final int errorCode;
    private final boolean timeout;

    /**
     * The only constructor that sets errorCode and timeout. The public constructor and timeout()
     * choose one of the two, and the subclass constructor chooses neither, so the three kinds
     * never overlap.
     */
    private SbtClientCmdException(final SbtOpcode opcode, final String message, final Throwable cause, final int errorCode,
            final boolean timeout) {
        // Every message starts with the opcode, for example "<opcode>: no reply in time".
        super(opcode + ": " + message, cause);
        this.opcode = opcode;
        this.errorCode = errorCode;
        this.timeout = timeout;
    }

    /**
     * For codec failures: error code 0 and not a timeout.
     */
    protected SbtClientCmdException(final SbtOpcode opcode, final String message, final Throwable cause) {
        this(opcode, message, cause, 0, false);
    }

    /** The device replied with this error code. */
    public SbtClientCmdException(final SbtOpcode opcode, final int errorCode) {
        this(opcode, "device error code " + errorCode, null, errorCode, false);
    }

    /** No reply came in time. */
    public static SbtClientCmdException timeout(final SbtOpcode opcode, final Throwable cause) {
        return new SbtClientCmdException(opcode, "no reply in time", cause, 0, true);
    }

    public final SbtOpcode getOpcode() {
        return opcode;
    }

    /** The device's error code; 0 if the device reported none. */
    public final int getErrorCode() {
        return errorCode;
    }

    public final boolean isTimeout() {
        return timeout;
    }
}
