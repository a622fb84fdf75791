package com.valmerel.io.csl.core.crypto.session.exception;

/**
 * Thrown when a crypto session is used after it was invalidated.
 */
public final class CslCryptoSessionInvalidException
		extends CslCryptoSessionException {

	/**
	 * It carries no message or cause; the type alone tells of the invalidated session.
	 */
	public CslCryptoSessionInvalidException() {
		super();
	}
}
