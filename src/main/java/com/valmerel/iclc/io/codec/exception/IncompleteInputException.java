package com.valmerel.iclc.io.codec.exception;

/**
 * The input of a codec ends before it is complete.
 */
public class IncompleteInputException extends InvalidInputException {

    private static final long serialVersionUID = 1L;

    /**
     * Form without a message; the data subclass adds the byte counts.
     */
    public IncompleteInputException() {
        super();
    }

    public IncompleteInputException(String message) {
        super(message);
    }
}
