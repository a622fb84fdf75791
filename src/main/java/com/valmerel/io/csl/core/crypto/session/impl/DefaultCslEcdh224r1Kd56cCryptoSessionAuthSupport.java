/*
 * Supplies the local ECDH public key for a secp224r1-based handshake and turns the peer's public
 * key plus two random values into the session's symmetric keys. The constructor reads the key pair
 * from the system key provider and fixes the raw public key at 56 bytes.
 * initShsSymmetricKeyProvider then runs three steps in order. First it computes the ECDH shared
 * secret from the remote key and the local private key. Next, an AES-CMAC keyed with rndC followed
 * by rndS over that secret gives a 16-byte key derivation key. Finally, deriveKeys runs one CMAC
 * per key over a label and context block. Derived key 0 becomes the payload key and key 1 the
 * signature key in the caller's provider.
 */
package com.valmerel.io.csl.core.crypto.session.impl;

import com.valmerel.iclc.cipher.codec.ICipherMacBuilder;
import com.valmerel.iclc.cipher.codec.impl.SimpleCMacBuilder;
import com.valmerel.iclc.io.codec.core.IByteArrEncoder;
import com.valmerel.iclc.io.codec.core.impl.DefaultByteArrEncoder;
import com.valmerel.iclc.io.codec.exception.CodecException;
import com.valmerel.iclc.utils.lang.ArgUtils;
import com.valmerel.iclc.utils.lang.array.ArrayUtils;
import com.valmerel.iclc.utils.lang.array.UBytes;
import com.valmerel.io.csl.core.crypto.CslCryptoSystemID;
import com.valmerel.io.csl.core.crypto.CslEcdhUtils;
import com.valmerel.io.csl.core.crypto.exception.CslCryptoException;
import com.valmerel.io.csl.core.crypto.exception.CslCryptoKeyNotAvailableException;
import com.valmerel.io.csl.core.crypto.keystore.CslCryptoKd56cSettings;
import com.valmerel.io.csl.core.crypto.keystore.ECslCryptoKeyType;
import com.valmerel.io.csl.core.crypto.keystore.ICslCryptoKeyProvider;
import com.valmerel.io.csl.core.crypto.session.ICslEcdhCryptoSessionAuthSupport;
import com.valmerel.io.csl.core.frame.codec.support.ICslDataGenerator;

import java.security.GeneralSecurityException;
import java.security.PublicKey;

import javax.crypto.spec.SecretKeySpec;

public final class DefaultCslEcdh224r1Kd56cCryptoSessionAuthSupport implements ICslEcdhCryptoSessionAuthSupport {
    private final CslCryptoSystemID systemId;
    private final ICslCryptoKeyProvider cryptoSystemKeyProvider;
    private final ICslDataGenerator randomDataGenerator;
    private final CslCryptoKd56cSettings kd56cSettings;
    private final UBytes ecPublicKeyData;

    public DefaultCslEcdh224r1Kd56cCryptoSessionAuthSupport(CslCryptoSystemID systemId, ICslDataGenerator randomDataGenerator, ICslCryptoKeyProvider cryptoSystemKeyProvider, CslCryptoKd56cSettings kd56cSettings)
            throws IllegalArgumentException, CslCryptoKeyNotAvailableException {

        ArgUtils.assertNotNull(systemId);
        ArgUtils.assertNotNull(randomDataGenerator);
        ArgUtils.assertNotNull(cryptoSystemKeyProvider);
        ArgUtils.assertNotNull(kd56cSettings);

        this.systemId = systemId;
        this.cryptoSystemKeyProvider = cryptoSystemKeyProvider;
        this.randomDataGenerator = randomDataGenerator;
        this.kd56cSettings = kd56cSettings;

        // The private key is checked before the public key is read, so a provider without the
        // handshake key pair fails with CslCryptoKeyNotAvailableException naming the private key
        // type.
        if (!cryptoSystemKeyProvider.containsPrivateKey(ECslCryptoKeyType.ASYMMETRIC_SHS_PRIVATE)) {
            throw new CslCryptoKeyNotAvailableException("type: " + ECslCryptoKeyType.ASYMMETRIC_SHS_PRIVATE);
        }

        final PublicKey publicKey = this.cryptoSystemKeyProvider.getPublicKey(ECslCryptoKeyType.ASYMMETRIC_SHS_PUBLIC);

        try {
            this.ecPublicKeyData = CslEcdhUtils.createPublicKeyRawData(publicKey);
        }
        catch (IllegalArgumentException iaex) {
            throw new CslCryptoKeyNotAvailableException("invalid key: " + ECslCryptoKeyType.ASYMMETRIC_SHS_PUBLIC, iaex);
        }

        // The field is final and construction fails unless it is exactly 56 bytes, so
        // getPublicKeyDataSize always returns 56, the same length initShsSymmetricKeyProvider
        // demands of the remote key.
        if (this.ecPublicKeyData.length() != 56) {
            throw new IllegalArgumentException("invalid public key size: " + this.ecPublicKeyData.length());
        }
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
    public final int getPublicKeyDataSize() {
        return this.ecPublicKeyData.length();
    }

    @Override
    public final UBytes getLocalPublicKeyData() {
        return this.ecPublicKeyData;
    }

    @Override
    public final void initShsSymmetricKeyProvider(ICslCryptoKeyProvider symKeyProvider, UBytes remotePublicKeyData, UBytes shsRndC, UBytes shsRndS)
            throws IllegalArgumentException, CslCryptoException {
        ArgUtils.assertNotNull(symKeyProvider);
        ArgUtils.assertNotNull(remotePublicKeyData);
        // The remote key must be 56 bytes and both randoms 8 bytes each, since the two randoms are
        // concatenated into the 16-byte AES key that calcKeyDerivationKey requires.
        if (remotePublicKeyData.length() != 56) {
            throw new IllegalArgumentException("invalid remote pk size: " + remotePublicKeyData.length());
        }
        ArgUtils.assertNotNull(shsRndC);
        if (shsRndC.length() != 8) {
            throw new IllegalArgumentException("invalid rndC size: " + shsRndC.length());
        }
        ArgUtils.assertNotNull(shsRndS);
        if (shsRndS.length() != 8) {
            throw new IllegalArgumentException("invalid rndS size: " + shsRndS.length());
        }

        final byte[] sharedSecret;
        // Any runtime failure while decoding the remote key or agreeing the secret is wrapped as
        // CslCryptoException, so callers handle a single checked type.
        try {
            sharedSecret = CslEcdhUtils.generateSharedSecret(
                    CslEcdhUtils.createSecp224r1PublicKey(remotePublicKeyData),
                    this.cryptoSystemKeyProvider.getPrivateKey(ECslCryptoKeyType.ASYMMETRIC_SHS_PRIVATE));
        }
        catch (RuntimeException rex) {
            throw new CslCryptoException("failed to calculate shared secret", rex);
        }

        // The KDK is the 16-byte AES-CMAC of the shared secret, which is exactly the key size that
        // deriveKeys' CMAC builder accepts.
        final byte[] kdk = calcKeyDerivationKey(sharedSecret, shsRndC, shsRndS);

        final byte[][] keysData;
        try {
            keysData = deriveKeys(kdk);
        }
        catch (RuntimeException rex) {
            throw new CslCryptoException("failed to derive keys", rex);
        }

        // Each derived key must be 16 bytes to become an AES key. A wrong size is reported with
        // which key failed, and a runtime failure from putKey is wrapped by the outer catch.
        try {
            final byte[] payloadKeyData = keysData[0];
            final byte[] sigData = keysData[1];

            final SecretKeySpec payloadKey;
            try {
                ArgUtils.assertArraySize(payloadKeyData, 16);
                payloadKey = new SecretKeySpec(payloadKeyData, 0, payloadKeyData.length, "AES");
            }
            catch (IllegalArgumentException iaex) {
                throw new CslCryptoException("unexpected pl key data", iaex);
            }

            final SecretKeySpec macKey;
            try {
                ArgUtils.assertArraySize(sigData, 16);
                macKey = new SecretKeySpec(sigData, 0, sigData.length, "AES");
            }
            catch (IllegalArgumentException iaex) {
                throw new CslCryptoException("unexpected sig key data", iaex);
            }

            // Index 0 is always the payload key and index 1 the signature key, matching the key
            // index byte that deriveKeys writes last into each input block.
            symKeyProvider.putKey(ECslCryptoKeyType.SYMMETRIC_PAYLOAD, payloadKey);
            symKeyProvider.putKey(ECslCryptoKeyType.SYMMETRIC_SIGNATURE, macKey);
        }
        catch (RuntimeException rex) {
            throw new CslCryptoException("failed to init key provider", rex);
        }
    }

    // Derives the payload and signature keys from the key derivation key, one CMAC per key.
    private byte[][] deriveKeys(byte[] kdk) throws CslCryptoException {
        // The KDK keys the CMAC. Each key is one full 16-byte AES-CMAC output, so the two
        // iterations yield 32 bytes of key material.
        final ICipherMacBuilder macBuilder = createAes128CMacBuilder(kdk);

        final byte[][] keys = new byte[2][];
        // This is the total output length written into every input block. With a 16-byte MAC and
        // two keys it is 16 × 2 = 32, which fits the single byte that addUInt8 writes.
        final int keyDataSize = macBuilder.getMacSize() * keys.length;

        final IByteArrEncoder dataEncoder = new DefaultByteArrEncoder();
        for (int keyId = 0; keyId < keys.length; keyId++) {
            // The encoder is reused across iterations; without the reset, the second block would
            // still contain the first block's bytes.
            dataEncoder.reset();
            // The block layout is label, a zero separator byte, context, the total length byte and
            // then the key index. The two blocks therefore differ only in their last byte, 0 for
            // the first and 1 for the second.
            dataEncoder.addByteArr(this.kd56cSettings.getKdf108LabelData());

            dataEncoder.addUInt8(0);
            dataEncoder.addByteArr(this.kd56cSettings.getKdf108ContextData());

            dataEncoder.addUInt8(keyDataSize);

            dataEncoder.addUInt8(keyId);

            final byte[] calcData = dataEncoder.getBytes();
            try {
                keys[keyId] = macBuilder.encode(calcData);
            }
            catch (CodecException cex) {
                throw new CslCryptoException("failed to derive key: " + keyId, cex);
            }
        }

        return keys;
    }

    private static byte[] calcKeyDerivationKey(byte[] sharedSecret, UBytes shsRndC, UBytes shsRndS) throws CslCryptoException {
        // For example, an 8-byte rndC followed by an 8-byte rndS gives the 16-byte CMAC key.
        // Swapping their order would yield a different KDK, so both sides must append them in the
        // same order.
        final byte[] kdkKeyData = ArrayUtils.append(shsRndC.toArray(), shsRndS.toArray());

        final ICipherMacBuilder macBuilder = createAes128CMacBuilder(kdkKeyData);

        try {
            return macBuilder.encode(sharedSecret);
        }
        catch (CodecException cex) {
            throw new CslCryptoException("failed to calculate kdk", cex);
        }
    }

    private static ICipherMacBuilder createAes128CMacBuilder(byte[] keyData) throws CslCryptoException {
        try {
            // Only 16-byte keys are accepted. The size check and any runtime or security-provider
            // failure while creating the AES CMAC are all reported as CslCryptoException.
            ArgUtils.assertArraySize(keyData, 16);
            final SecretKeySpec secretKey = new SecretKeySpec(keyData, 0, keyData.length, "AES");

            return SimpleCMacBuilder.createAesInstance(secretKey);
        }
        catch (RuntimeException rex) {
            throw new CslCryptoException("failed to init cmac builder", rex);
        }
        catch (GeneralSecurityException gsex) {
            throw new CslCryptoException("failed to init cmac builder", gsex);
        }
    }
}
