/*
 * An IOException raised when a connection cannot be established. Its constructors pass a message
 * and/or cause unchanged to IOException.
 */
package com.valmerel.iclc.io.conn.exception;

import java.io.IOException;

public class ConnectFailedException extends IOException {

    private static final long serialVersionUID = 1L;

    public ConnectFailedException(String message) {
        super(message);
    }

    public ConnectFailedException(String message, Throwable cause) {
        super(message, cause);
    }

    public ConnectFailedException(Throwable cause) {
        super(cause);
    }
}
