/*
 * Carries what a finished handshake produced: the session ID, session info and a key provider
 * holding the session keys, plus validity control.
 */
package com.valmerel.io.csl.core.crypto.session;

import com.valmerel.io.csl.core.crypto.keystore.ICslCryptoKeyProvider;
import com.valmerel.io.csl.core.frame.CslSessionID;

public interface ICslCryptoSessionHandshakeResult {

	CslSessionID getSessionId() throws IllegalStateException;

	boolean isValid();

	void invalidate();

	ICslCryptoKeyProvider getSessionCryptoKeyProvider();

	ICslCryptoSessionInfo getSessionInfo();
}
