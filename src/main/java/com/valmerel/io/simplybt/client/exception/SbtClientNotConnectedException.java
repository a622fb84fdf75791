package com.valmerel.io.simplybt.client.exception;

/**
 * The link to the device, or its session, is down.
 */
public class SbtClientNotConnectedException extends Exception {

    /**
     * Change this id only when the serialized form of the exception changes.
     */
    private static final long serialVersionUID = 1L;

    public SbtClientNotConnectedException(final String message) {
        super(message);
    }

    public SbtClientNotConnectedException(final String message, final Throwable cause) {
        super(message, cause);
    }
}
