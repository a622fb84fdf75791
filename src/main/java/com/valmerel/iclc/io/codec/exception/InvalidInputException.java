/*
 * Common parent of the incomplete-input and checksum failures, so callers can catch every rejected
 * input together; its constructors only forward to CodecException.
 */
package com.valmerel.iclc.io.codec.exception;

/**
 * The input of a codec is not valid.
 */
public class InvalidInputException extends CodecException {

    private static final long serialVersionUID = 1L;

    public InvalidInputException() {
        super();
    }

    public InvalidInputException(String message) {
        super(message);
    }

    public InvalidInputException(String message, Throwable cause) {
        super(message, cause);
    }

    public InvalidInputException(Throwable cause) {
        super(cause);
    }
}
