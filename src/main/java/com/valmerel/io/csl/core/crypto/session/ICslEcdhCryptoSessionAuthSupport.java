package com.valmerel.io.csl.core.crypto.session;

import com.valmerel.iclc.utils.lang.array.UBytes;
import com.valmerel.io.csl.core.crypto.CslCryptoSystemID;
import com.valmerel.io.csl.core.crypto.exception.CslCryptoException;
import com.valmerel.io.csl.core.crypto.keystore.ICslCryptoKeyProvider;
import com.valmerel.io.csl.core.frame.codec.support.ICslDataGenerator;

/**
 * ECDH-specific operations used by a handshake handler.
 */
public interface ICslEcdhCryptoSessionAuthSupport {

	CslCryptoSystemID getSystemId();

	ICslDataGenerator getRandomDataGenerator();

	UBytes getLocalPublicKeyData();

	int getPublicKeyDataSize();

	/**
	 * Fills the output provider with symmetric keys derived from both public keys and the shared
	 * data.
	 */
	void initShsSymmetricKeyProvider(
			ICslCryptoKeyProvider shsKeyProvider_output,
			UBytes localPublicKeyData,
			UBytes remotePublicKeyData,
			UBytes sharedData)
			throws IllegalArgumentException, CslCryptoException;
}
