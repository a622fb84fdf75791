/*
 * Checked base of the codec failures. The four constructors pass an optional message and cause
 * unchanged to Exception.
 */
package com.valmerel.iclc.io.codec.exception;

/**
 * Checked failure of an encoder or decoder.
 */
public class CodecException extends Exception {

    private static final long serialVersionUID = 1L;

    public CodecException() {
        super();
    }

    public CodecException(String message) {
        super(message);
    }

    public CodecException(String message, Throwable cause) {
        super(message, cause);
    }

    public CodecException(Throwable cause) {
        super(cause);
    }
}
