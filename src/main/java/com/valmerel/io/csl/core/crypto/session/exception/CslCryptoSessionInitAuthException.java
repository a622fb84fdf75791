/*
 * Session init failure used when handshake data is rejected; the class is final and has no
 * cause-only constructor.
 */
package com.valmerel.io.csl.core.crypto.session.exception;

public final class CslCryptoSessionInitAuthException
		extends CslCryptoSessionInitException {

	public CslCryptoSessionInitAuthException() {
		super();
	}

	public CslCryptoSessionInitAuthException(String message, Throwable cause) {
		super(message, cause);
	}

	public CslCryptoSessionInitAuthException(String message) {
		super(message);
	}
}
