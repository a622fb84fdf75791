package com.valmerel.iclc.io.codec.exception;

/**
 * The checksum of the input does not match its data.
 */
public class InvalidChecksumException extends InvalidInputException {

    private static final long serialVersionUID = 1L;

    /**
     * Only a message form exists, so no cause is chained.
     */
    public InvalidChecksumException(String message) {
        super(message);
    }
}
