package com.valmerel.io.btle.api.exception;

/**
 * Adapter specific error of the BTLE layer.
 */
public class BtleAdapterException extends Exception {

	private static final long serialVersionUID = 1L;

	/**
	 * Only a message-and-cause form, so the platform failure is always chained.
	 */
	public BtleAdapterException(String message, Throwable cause) {
		super(message, cause);
	}
}
