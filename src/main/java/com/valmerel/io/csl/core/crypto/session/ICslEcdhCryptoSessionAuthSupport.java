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
	 * Fills the output provider with symmetric keys derived from the remote public key and the
	 * client and server random data.
	 */
	void initShsSymmetricKeyProvider(
			ICslCryptoKeyProvider shsKeyProvider,
			UBytes remotePublicKeyData,
			UBytes clientRandomData,
			UBytes serverRandomData)
			throws IllegalArgumentException, CslCryptoException;
}
