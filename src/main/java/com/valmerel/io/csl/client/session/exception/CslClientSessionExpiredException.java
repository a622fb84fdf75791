package com.valmerel.io.csl.client.session.exception;

/**
 * The session is gone: its transaction numbers ran out, or the remote end no longer knows it.
 */
@SuppressWarnings("serial")
public final class CslClientSessionExpiredException extends CslClientSessionInvalidException {
	/**
	 * This is a kind of invalid-session failure, so handlers of CslClientSessionInvalidException
	 * also catch it.
	 */
	public CslClientSessionExpiredException(String message) {
		super(message);
	}
	public CslClientSessionExpiredException(Throwable cause) {
		super(cause);
	}
}
