package com.valmerel.io.csl.core.crypto.session;

import com.valmerel.io.csl.core.crypto.CslCryptoSystemID;
import com.valmerel.io.csl.core.crypto.codec.ICslCryptoSessionRequestCodec;
import com.valmerel.io.csl.core.crypto.exception.CslCryptoInitException;
import com.valmerel.io.csl.core.crypto.exception.CslCryptoKeyNotAvailableException;

/**
 * Creates handshake handlers and sessions for a single crypto system.
 */
public interface ICslCryptoSessionFactory {

	/**
	 * returns the associated crypto system ID
	 * @return {@link CslCryptoSystemID}
	 */
	CslCryptoSystemID getCryptoSystemId();

	/**
	 * creates a new session data CODEC, based on the current crypto systems
	 * session configuration.
	 * @return
	 * session data CODEC
	 */
	ICslCryptoSessionRequestCodec createSessionRequestCodec();

	/**
	 * A fresh handler per handshake; it may need keys from the provider and fails if they are
	 * missing.
	 */
	ICslCryptoSessionHandshakeHandler createHandshakeHandler() throws CslCryptoInitException, CslCryptoKeyNotAvailableException;

	/**
	 * Builds the session from a completed handshake result.
	 */
	ICslCryptoSession createSession(ICslCryptoSessionHandshakeResult result) throws IllegalArgumentException, CslCryptoKeyNotAvailableException, CslCryptoInitException;
}
