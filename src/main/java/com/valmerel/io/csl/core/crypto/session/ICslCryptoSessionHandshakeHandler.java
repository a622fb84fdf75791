/*
 * Declares a stepwise session handshake for one crypto system: a client starts with
 * initClientMode, each received step goes to processHandshakeData, which may return the next step
 * to send, and a finished handshake is turned into session ID, info and keys by
 * createHandshakeResult; reset returns to the start.
 */
package com.valmerel.io.csl.core.crypto.session;

import com.valmerel.io.csl.core.crypto.CslCryptoSessionHandshakeStep;
import com.valmerel.io.csl.core.crypto.CslCryptoSessionRequest;
import com.valmerel.io.csl.core.crypto.CslCryptoSystemID;
import com.valmerel.io.csl.core.crypto.session.exception.CslCryptoSessionInitAuthException;
import com.valmerel.io.csl.core.crypto.session.exception.CslCryptoSessionInitException;

public interface ICslCryptoSessionHandshakeHandler {

	/**
	 * returns the associated crypto SYSTEM ID
	 * @return
	 */
	CslCryptoSystemID getCryptoSystemId();

	boolean isComplete();

	void reset();

	CslCryptoSessionRequest initClientMode()
			throws IllegalStateException, CslCryptoSessionInitException;

	CslCryptoSessionHandshakeStep processHandshakeData(CslCryptoSessionHandshakeStep data)
			throws IllegalArgumentException, IllegalStateException, CslCryptoSessionInitAuthException;

	ICslCryptoSessionHandshakeResult createHandshakeResult()
			throws IllegalStateException, CslCryptoSessionInitException;

}
