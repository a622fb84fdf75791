/*
 * A command exception raised before sending, for a request that failed to encode; the base class
 * sets error code 0 and timeout false.
 */
package com.valmerel.io.simplybt.client.cmd.exception;

import com.valmerel.io.simplybt.core.frame.SbtOpcode;

/**
 * The request did not encode; nothing was sent.
 */
public class SbtClientCmdInvalidRequestException extends SbtClientCmdException {

    private static final long serialVersionUID = 1L;

    public SbtClientCmdInvalidRequestException(final SbtOpcode opcode, final Throwable cause) {
        super(opcode, "invalid request", cause);
    }
}
