package com.valmerel.io.csl.core.crypto.session;

import com.valmerel.io.csl.core.crypto.CslCryptoSystemID;
import com.valmerel.io.csl.core.crypto.exception.CslCryptoSystemNotAvailableException;

/**
 * handles CSL crypto systems.
 * can be initialized with different instances that may handle arbitrary crypto
 * systems/layers.
 *
 */
public interface ICslCryptoSessionMgmt {

	/**
	 * System used when the caller does not name one.
	 */
	CslCryptoSystemID getDefaultSystemID();

	/**
	 * Throws if no factory is registered for the given ID.
	 */
	ICslCryptoSessionFactory getCryptoSessionFactory(CslCryptoSystemID cryptoSystemId)
			throws IllegalArgumentException, CslCryptoSystemNotAvailableException;
}
