/*
 * Base exception for crypto session failures, extending CslCryptoException with constructors for
 * message, cause, both or neither.
 */
package com.valmerel.io.csl.core.crypto.session.exception;

import com.valmerel.io.csl.core.crypto.exception.CslCryptoException;

public class CslCryptoSessionException
		extends CslCryptoException {

	public CslCryptoSessionException() {
		super();
	}

	public CslCryptoSessionException(String message, Throwable cause) {
		super(message, cause);
	}

	public CslCryptoSessionException(String message) {
		super(message);
	}

	public CslCryptoSessionException(Throwable cause) {
		super(cause);
	}
}
