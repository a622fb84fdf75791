/*
 * An IOException for an operation that needs an established connection when there is none, so I/O
 * callers can handle it with their other IOExceptions.
 */
package com.valmerel.iclc.io.conn.exception;

import java.io.IOException;

public class NotConnectedException extends IOException {

    private static final long serialVersionUID = 1L;

    public NotConnectedException() {
        super();
    }

    public NotConnectedException(String message) {
        super(message);
    }

    public NotConnectedException(String message, Throwable cause) {
        super(message, cause);
    }

    public NotConnectedException(Throwable cause) {
        super(cause);
    }
}
