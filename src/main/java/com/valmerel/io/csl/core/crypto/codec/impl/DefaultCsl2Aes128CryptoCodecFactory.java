/*
 * Builds AES-128 cryptographic parts, each on a new AES/CBC/NoPadding Cipher with a zeroed IV from
 * CipherUtils. The SYMMETRIC_PAYLOAD key drives the frame payload cipher. The SYMMETRIC_SIGNATURE
 * key drives the MAC builder behind the frame signature hash. The handshake cipher gets both keys
 * through MultipleRoundsSymmetricCipherCodec. With NoPadding, data passed to these ciphers has to
 * be a multiple of 16 bytes, which matches the inherited block size that the padding generators
 * use. GeneralSecurityException from the security library is reported as CslCryptoInitException.
 */
package com.valmerel.io.csl.core.crypto.codec.impl;

import com.valmerel.iclc.cipher.CipherConstants;
import com.valmerel.iclc.cipher.CipherUtils;
import com.valmerel.iclc.cipher.codec.ICipherCodec;
import com.valmerel.iclc.cipher.codec.ICipherMacBuilder;
import com.valmerel.iclc.cipher.codec.impl.MultipleRoundsSymmetricCipherCodec;
import com.valmerel.iclc.cipher.codec.impl.SimpleSymmetricCipherCodec;
import com.valmerel.iclc.cipher.codec.impl.SimpleSymmetricCipherMacBuilder;
import com.valmerel.iclc.utils.lang.ArgUtils;
import com.valmerel.io.csl.core.crypto.codec.ICslSymmetricCryptoCodecFactory;
import com.valmerel.io.csl.core.crypto.exception.CslCryptoInitException;
import com.valmerel.io.csl.core.crypto.exception.CslCryptoKeyNotAvailableException;
import com.valmerel.io.csl.core.crypto.keystore.ECslCryptoKeyType;
import com.valmerel.io.csl.core.crypto.keystore.ICslCryptoKeyProvider;
import com.valmerel.io.csl.core.frame.codec.ICslFrameCodecFactory;
import com.valmerel.io.csl.core.frame.codec.ICslFrameSignatureHashBuilder;
import com.valmerel.io.csl.core.frame.codec.impl.DefaultCsl2FrameSignatureCipherMacHashBuilder;
import com.valmerel.io.csl.core.frame.codec.support.impl.CslCryptoPaddingDataGenerator;

import java.security.AlgorithmParameters;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;

/**
 *
 * @see ICslSymmetricCryptoCodecFactory
 */
public final class DefaultCsl2Aes128CryptoCodecFactory extends AbstractCslSymmetricCryptoCodecFactory implements ICslSymmetricCryptoCodecFactory {

    public DefaultCsl2Aes128CryptoCodecFactory(final ICslFrameCodecFactory frameCodecFactory) throws IllegalArgumentException {
        super(frameCodecFactory);
    }

    @Override
    public final ICipherCodec createSessionHandshakeCipherCodec(final ICslCryptoKeyProvider cryptoKeyProvider) throws IllegalArgumentException, CslCryptoInitException, CslCryptoKeyNotAvailableException {
        try {
            // Both keys are fetched before any cipher is created, so a missing key raises
            // CslCryptoKeyNotAvailableException before the crypto provider is touched.
            final SecretKey[] keys = new SecretKey[] {
                    cryptoKeyProvider.getSecretKey(ECslCryptoKeyType.SYMMETRIC_PAYLOAD),
                    cryptoKeyProvider.getSecretKey(ECslCryptoKeyType.SYMMETRIC_SIGNATURE),
            };

            // Cipher.getInstance returns a new instance on each call, so codecs from separate
            // calls share no cipher state.
            final Cipher cipher = createAes128CbcModeNoPaddingCipher();


            final AlgorithmParameters params = CipherUtils.createZeroedAesIv();

            return new MultipleRoundsSymmetricCipherCodec(cipher, keys, params);
        } catch (final GeneralSecurityException e) {
            throw new CslCryptoInitException(e);
        }
    }

    @Override
    public final ICipherCodec createFramePayloadCipher(final ICslCryptoKeyProvider cryptoKeyProvider) throws IllegalArgumentException, CslCryptoKeyNotAvailableException, CslCryptoInitException {
        ArgUtils.assertNotNull(cryptoKeyProvider);
        // Only the payload key feeds this cipher; the signature key is used only by the signature
        // hash builder.
        return createAes128CipherCodec(cryptoKeyProvider.getSecretKey(ECslCryptoKeyType.SYMMETRIC_PAYLOAD));
    }

    @Override
    public final ICslFrameSignatureHashBuilder createFrameSignatureHashBuilder(final ICslCryptoKeyProvider cryptoKeyProvider) throws IllegalArgumentException, CslCryptoKeyNotAvailableException, CslCryptoInitException {
        ArgUtils.assertNotNull(cryptoKeyProvider);

        final ICipherMacBuilder macBuilder = createAes128CipherMacBuilder(cryptoKeyProvider.getSecretKey(ECslCryptoKeyType.SYMMETRIC_SIGNATURE));

        // Given the same 16-byte block size as the payload codec, with its own crypto padding
        // generator.
        return new DefaultCsl2FrameSignatureCipherMacHashBuilder(blockSize, macBuilder, new CslCryptoPaddingDataGenerator());
    }

    /**
     * Apart from the wrapper class, its body matches createAes128CipherMacBuilder. Both helpers
     * also catch RuntimeException and report it as an "internal error" CslCryptoInitException, so
     * an IllegalArgumentException raised inside the try does not escape as itself.
     */
    private static ICipherCodec createAes128CipherCodec(final SecretKey sk) throws IllegalArgumentException, CslCryptoInitException {
        try {
            final AlgorithmParameters params = CipherUtils.createZeroedAesIv();

            final Cipher cipher = createAes128CbcModeNoPaddingCipher();

            return new SimpleSymmetricCipherCodec(cipher, sk, params);
        } catch (final GeneralSecurityException e) {
            throw new CslCryptoInitException(e);
        } catch (final RuntimeException e) {
            throw new CslCryptoInitException("internal error", e);
        }
    }

    private static ICipherMacBuilder createAes128CipherMacBuilder(final SecretKey sk) throws IllegalArgumentException, CslCryptoInitException {
        try {
            final AlgorithmParameters params = CipherUtils.createZeroedAesIv();

            final Cipher cipher = createAes128CbcModeNoPaddingCipher();

            return new SimpleSymmetricCipherMacBuilder(cipher, sk, params);
        } catch (final GeneralSecurityException e) {
            throw new CslCryptoInitException(e);
        } catch (final RuntimeException e) {
            throw new CslCryptoInitException("internal error", e);
        }
    }

    private static Cipher createAes128CbcModeNoPaddingCipher() throws IllegalArgumentException, CslCryptoInitException {
        try {
            // CipherConstants joins the three parts into a transformation name; an unknown
            // algorithm, mode or padding throws a GeneralSecurityException subtype, which becomes
            // CslCryptoInitException.
            return Cipher.getInstance(CipherConstants.createCipherTransformationName("AES", "CBC", "NoPadding"));
        } catch (final GeneralSecurityException e) {
            throw new CslCryptoInitException(e);
        } catch (final RuntimeException e) {
            throw new CslCryptoInitException("internal error", e);
        }
    }
}
