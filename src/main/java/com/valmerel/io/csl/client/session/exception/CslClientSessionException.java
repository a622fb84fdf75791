/*
 * Base type for session-level client failures. It sits under CslClientIoException, so handlers
 * written for client I/O errors also catch it.
 */
package com.valmerel.io.csl.client.session.exception;

import com.valmerel.io.csl.client.exception.CslClientIoException;

@SuppressWarnings("serial")
public class CslClientSessionException extends CslClientIoException {

	public CslClientSessionException() {
	}
	
	public CslClientSessionException(String message, Throwable cause) {
		super(message, cause);
	}
	
	public CslClientSessionException (String message) {
		super(message);
	}
	
	public CslClientSessionException (Throwable cause) {
		super(cause);
	}
}
