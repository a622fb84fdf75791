package com.valmerel.iclc.io.codec.exception;

/**
 * Fewer input bytes are available than the codec needs.
 */
public class IncompleteInputDataException extends IncompleteInputException {

    private static final long serialVersionUID = 1L;

    public IncompleteInputDataException(String message) {
        super(message);
    }

    /**
     * Example: got 3 and expected 4 gives "incomplete input data - exp: 4; got: 3".
     */
    public IncompleteInputDataException(int got, int expected) {
        super("incomplete input data - exp: " + expected + "; got: " + got);
    }
}
