/*
 * A command exception for a reply that would not decode, carrying the opcode and cause with error
 * code 0 and timeout false.
 */
package com.valmerel.io.simplybt.client.cmd.exception;

import com.valmerel.io.simplybt.core.frame.SbtOpcode;

/**
 * The reply did not decode.
 */
public class SbtClientCmdInvalidResponseException extends SbtClientCmdException {

    private static final long serialVersionUID = 1L;

    public SbtClientCmdInvalidResponseException(final SbtOpcode opcode, final Throwable cause) {
        this(opcode, "invalid response", cause);
    }

    /**
     * Lets callers replace the default message, which the base class prefixes with the opcode.
     */
    public SbtClientCmdInvalidResponseException(final SbtOpcode opcode, final String message, final Throwable cause) {
        super(opcode, message, cause);
    }
}
