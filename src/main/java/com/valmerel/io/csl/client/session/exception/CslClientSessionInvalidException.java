/*
 * Thrown by session accessors once the session is no longer valid, optionally wrapping the
 * crypto-layer cause.
 */
package com.valmerel.io.csl.client.session.exception;

@SuppressWarnings("serial")
public class CslClientSessionInvalidException extends CslClientSessionException {

	public CslClientSessionInvalidException() {
	}
	
	public CslClientSessionInvalidException (String message) {
		super(message);
	}
	
	public CslClientSessionInvalidException (Throwable cause) {
		super(cause);
	}
}
