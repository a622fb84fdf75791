/*
 * Implements the symmetric side of the session handshake. It ciphers and deciphers handshake step
 * data with the SHS cipher and turns the three exchanged key blocks into the session's payload and
 * signature keys. Each session key is an AES-CMAC over one label byte followed by the joined key
 * blocks. The CMAC is keyed with the SHS key of the same type, and the results are stored in the
 * caller's key provider. Only a 16-byte key size is accepted, so each key block is 8 bytes.
 */
package com.valmerel.io.csl.core.crypto.session.impl;

import com.valmerel.iclc.cipher.codec.ICipherCodec;
import com.valmerel.iclc.cipher.codec.impl.SimpleCMacBuilder;
import com.valmerel.iclc.io.codec.core.IByteArrEncoder;
import com.valmerel.iclc.io.codec.core.impl.DefaultByteArrEncoder;
import com.valmerel.iclc.io.codec.exception.CodecException;
import com.valmerel.iclc.utils.lang.ArgUtils;
import com.valmerel.iclc.utils.lang.array.UBytes;
import com.valmerel.io.csl.core.crypto.CslCryptoSystemID;
import com.valmerel.io.csl.core.crypto.exception.CslCryptoException;
import com.valmerel.io.csl.core.crypto.keystore.ECslCryptoKeyType;
import com.valmerel.io.csl.core.crypto.keystore.ICslCryptoKeyProvider;
import com.valmerel.io.csl.core.crypto.session.ICslSymmetricCryptoSessionAuthSupport;
import com.valmerel.io.csl.core.frame.codec.support.ICslDataGenerator;

import java.security.GeneralSecurityException;

import javax.crypto.spec.SecretKeySpec;

/**
 * Symmetric support of the 4-way handshake: step data is ciphered with the handshake (SHS)
 * cipher; key blocks are <code>keySize / 2</code> bytes. Session keys (AES-128) from the three
 * key blocks:
 * <pre>
 * K_payload   = AES-CMAC_{SHS SYMMETRIC_PAYLOAD}  (0x01 | b0 | b1 | b2)
 * K_signature = AES-CMAC_{SHS SYMMETRIC_SIGNATURE}(0x02 | b0 | b1 | b2)
 * </pre>
 */
public final class DefaultCslSymmetricCryptoSessionAuthSupport implements ICslSymmetricCryptoSessionAuthSupport {

	private final CslCryptoSystemID systemId;
	private final int keySize;
	private final ICslDataGenerator randomDataGenerator;
	private final ICipherCodec shsCipher;
	private final ICslCryptoKeyProvider shsKeyProvider;

	/**
	 * @param keySize session key size; 16 (AES-128, the CMAC size) is the only one supported
	 */
	public DefaultCslSymmetricCryptoSessionAuthSupport(
			final CslCryptoSystemID systemId,
			final int keySize,
			final ICslDataGenerator randomDataGenerator,
			final ICipherCodec shsCipher,
			final ICslCryptoKeyProvider shsKeyProvider)
			throws IllegalArgumentException {
		ArgUtils.assertNotNull(systemId);
		// Lower and upper bound are both 16, so any other size fails with IllegalArgumentException
		// at construction.
		ArgUtils.assertInRange(keySize, 16, 16);
		ArgUtils.assertNotNull(randomDataGenerator);
		ArgUtils.assertNotNull(shsCipher);
		ArgUtils.assertNotNull(shsKeyProvider);

		this.systemId = systemId;
		this.keySize = keySize;
		this.randomDataGenerator = randomDataGenerator;
		this.shsCipher = shsCipher;
		this.shsKeyProvider = shsKeyProvider;
	}

	@Override
	public final CslCryptoSystemID getSystemId() {
		return this.systemId;
	}

	@Override
	public final ICslDataGenerator getRandomDataGenerator() {
		return this.randomDataGenerator;
	}

	@Override
	public final int getKeyBlockSize() {
		// With 16 as the only accepted key size, this is always 8 bytes per block.
		return this.keySize / 2;
	}

	@Override
	public final void initSessionKeyProvider(final UBytes[] keyBlocks, final ICslCryptoKeyProvider keyProvider)
			throws IllegalArgumentException, CslCryptoException {
		ArgUtils.assertArrayNotNull(keyBlocks);
		ArgUtils.assertNotNull(keyProvider);
		if (keyBlocks.length != 3)
			throw new IllegalArgumentException("invalid key block count: " + keyBlocks.length);

		// Buffer layout is one label byte, then the three blocks; with 8-byte blocks that is 1 + 3
		// * 8 = 25 bytes.
		final IByteArrEncoder encoder = new DefaultByteArrEncoder(1 + 3 * getKeyBlockSize());
		// Placeholder for the label: deriveKey overwrites byte 0 before each CMAC, so one array
		// serves both derivations.
		encoder.addUInt8(0);
		for (final UBytes keyBlock : keyBlocks) {
			// Every block must be exactly getKeyBlockSize() bytes; a wrong length aborts before
			// any key is stored.
			if (keyBlock.length() != getKeyBlockSize())
				throw new IllegalArgumentException("invalid key block size: " + keyBlock.length());
			encoder.addByteArr(keyBlock);
		}
		final byte[] data = encoder.getBytes();

		// Payload key uses label 0x01 and signature key uses label 0x02, and each CMAC is keyed by
		// the SHS key of the same type.
		keyProvider.putKey(ECslCryptoKeyType.SYMMETRIC_PAYLOAD, deriveKey(ECslCryptoKeyType.SYMMETRIC_PAYLOAD, 0x01, data));
		keyProvider.putKey(ECslCryptoKeyType.SYMMETRIC_SIGNATURE, deriveKey(ECslCryptoKeyType.SYMMETRIC_SIGNATURE, 0x02, data));
	}

	private SecretKeySpec deriveKey(final ECslCryptoKeyType shsKeyType, final int label, final byte[] data)
			throws CslCryptoException {
		// Writes the label into the caller's buffer in place, so the bytes after index 0 stay the
		// same for both labels.
		data[0] = (byte) label;
		try {
			final byte[] key = SimpleCMacBuilder.createAesInstance(this.shsKeyProvider.getSecretKey(shsKeyType)).encode(data);
			// Takes the first keySize bytes of the CMAC output as the AES key; with a 16-byte
			// AES-CMAC tag and keySize 16, that is the whole tag.
			return new SecretKeySpec(key, 0, this.keySize, "AES");
		} catch (final GeneralSecurityException | CodecException | RuntimeException e) {
			// Crypto, codec and runtime failures are all reported as CslCryptoException, naming
			// the SHS key type that was used.
			throw new CslCryptoException("failed to derive session key: " + shsKeyType, e);
		}
	}

	@Override
	public final UBytes encryptShsData(final UBytes data)
			throws IllegalArgumentException, CodecException {
		ArgUtils.assertNotNull(data);
		return UBytes.createUnsafe(this.shsCipher.encode(data));
	}

	@Override
	public final UBytes decryptShsData(final UBytes blockData)
			throws IllegalArgumentException, CodecException {
		ArgUtils.assertNotNull(blockData);
		return UBytes.createUnsafe(this.shsCipher.decode(blockData));
	}
}
