/*
 * Supplies what a symmetric-key handshake needs for one crypto system: a random data generator and
 * a key block size for building key blocks, a way to turn the exchanged key blocks into session
 * keys inside a given key provider, and encryption and decryption of data through encryptShsData
 * and decryptShsData.
 */
package com.valmerel.io.csl.core.crypto.session;

import com.valmerel.iclc.io.codec.exception.CodecException;
import com.valmerel.iclc.utils.lang.array.UBytes;
import com.valmerel.io.csl.core.crypto.CslCryptoSystemID;
import com.valmerel.io.csl.core.crypto.exception.CslCryptoException;
import com.valmerel.io.csl.core.crypto.keystore.ICslCryptoKeyProvider;
import com.valmerel.io.csl.core.frame.codec.support.ICslDataGenerator;

public interface ICslSymmetricCryptoSessionAuthSupport {

	CslCryptoSystemID getSystemId();

	ICslDataGenerator getRandomDataGenerator();

	int getKeyBlockSize();

	void initSessionKeyProvider(
			UBytes[] keyBlocks,
			ICslCryptoKeyProvider keyProvider)
			throws IllegalArgumentException, CslCryptoException;

	UBytes encryptShsData(UBytes data)
			throws IllegalArgumentException, CodecException;

	UBytes decryptShsData(UBytes blockData)
			throws IllegalArgumentException, CodecException;
}
