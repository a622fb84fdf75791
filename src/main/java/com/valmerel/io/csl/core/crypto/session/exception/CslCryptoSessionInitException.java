/*
 * Session init failure and base of CslCryptoSessionInitAuthException, declared where a handshake
 * cannot be started or turned into a result.
 */
package com.valmerel.io.csl.core.crypto.session.exception;

public class CslCryptoSessionInitException
		extends CslCryptoSessionException {

	public CslCryptoSessionInitException() {
		super();
	}

	public CslCryptoSessionInitException(String message, Throwable cause) {
		super(message, cause);
	}

	public CslCryptoSessionInitException(String message) {
		super(message);
	}

	public CslCryptoSessionInitException(Throwable cause) {
		super(cause);
	}
}
