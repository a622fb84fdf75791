/*
 * Exposes the crypto system ID and the local and remote public key data of a session.
 */
package com.valmerel.io.csl.core.crypto.session;

import com.valmerel.iclc.utils.lang.array.UBytes;
import com.valmerel.io.csl.core.crypto.CslCryptoSystemID;

public interface ICslCryptoSessionInfo {

	CslCryptoSystemID getCryptoSystemId();

	UBytes getLocalPublicKeyData();

	UBytes getRemotePublicKeyData();
}
