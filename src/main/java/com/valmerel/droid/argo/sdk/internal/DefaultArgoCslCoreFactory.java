/*
 * Builds the three factories a CSL core needs: a frame codec factory, then crypto and IO context
 * factories that each take that codec factory, so callers create the codec factory first and pass
 * it in. Each crypto context factory gets two key providers of its own. One holds the two
 * class-wide static AES keys, and the other a new secp224r1 pair. It also gets this instance's
 * KD56C settings. One timestamp provider per instance is shared by the crypto context factories,
 * the IO context factories and their timeouts.
 */
package com.valmerel.droid.argo.sdk.internal;

import com.valmerel.iclc.cipher.KeyUtils;
import com.valmerel.iclc.utils.lang.ArgUtils;
import com.valmerel.iclc.utils.lang.array.UBytes;
import com.valmerel.iclc.utils.time.DefaultTimeoutFactory;
import com.valmerel.iclc.utils.time.DefaultUnixTimestampProvider;
import com.valmerel.iclc.utils.time.ITimestampProvider;
import com.valmerel.io.csl.core.ICslCoreFactory;
import com.valmerel.io.csl.core.context.ICslCoreIoContextFactory;
import com.valmerel.io.csl.core.context.impl.DefaultCslCoreIoContextFactory;
import com.valmerel.io.csl.core.crypto.context.ICslCoreCryptoContextFactory;
import com.valmerel.io.csl.core.crypto.context.impl.DefaultAes128Ecdh224Csl2CoreCryptoContextFactory;
import com.valmerel.io.csl.core.crypto.exception.CslCryptoException;
import com.valmerel.io.csl.core.crypto.exception.CslCryptoInitException;
import com.valmerel.io.csl.core.crypto.keystore.CslCryptoKd56cSettings;
import com.valmerel.io.csl.core.crypto.keystore.ECslCryptoKeyType;
import com.valmerel.io.csl.core.crypto.keystore.impl.DefaultCslCryptoKeyProvider;
import com.valmerel.io.csl.core.frame.CslProtocolVersion;
import com.valmerel.io.csl.core.frame.codec.ICslFrameCodecFactory;
import com.valmerel.io.csl.core.frame.codec.impl.DefaultCslFrameCodecFactory;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyPair;

import javax.crypto.spec.SecretKeySpec;

/**
 * The SDK's CSL core: protocol CSL2, the base session under the static link keys below, ECDH
 * sessions (secp224r1, a fresh key pair per crypto context factory) with the KD56C label and
 * context below.
 */
public final class DefaultArgoCslCoreFactory implements ICslCoreFactory
{
    // Placeholder bytes: the real link keys and KD56C label/context are not known to this project.
    // The stand-in lock uses the same constants (by using this class).
    private static final byte[] BASE_PAYLOAD_KEY = ascii("CSL-PLACEHOLDER1");
    /**
     * Both static keys are class-wide; only the KD56C settings can differ between instances,
     * through the second constructor.
     */
    private static final byte[] BASE_SIGNATURE_KEY = ascii("CSL-PLACEHOLDER2");

    private static final CslCryptoKd56cSettings KD56C_SETTINGS = new CslCryptoKd56cSettings.Builder()
            .setKdf108LabelData(UBytes.createUnsafe(ascii("CSL-KD56C-LABEL")))
            .setKdf108ContextData(UBytes.createUnsafe(ascii("CSL-KD56C-CONTEXT")))
            .build();

    private final CslCryptoKd56cSettings kd56cSettings;
    /**
     * Sharing this one clock keeps the crypto contexts and the IO timeouts of a factory on the
     * same time base.
     */
    private final ITimestampProvider timestampProvider = new DefaultUnixTimestampProvider();

    public DefaultArgoCslCoreFactory()
    {
        // The no-argument form uses the class-wide KD56C settings.
        this(KD56C_SETTINGS);
    }

    /**
     * @param kd56cSettings Other KD56C label and context (the stand-in lock uses it for a lock that
     *                      refuses the app).
     */
    public DefaultArgoCslCoreFactory(final CslCryptoKd56cSettings kd56cSettings) throws IllegalArgumentException
    {
        // A null setting is refused at construction rather than when a crypto context factory is
        // later built.
        ArgUtils.assertNotNull(kd56cSettings);
        this.kd56cSettings = kd56cSettings;
    }

    private static byte[] ascii(final String s)
    {
        // getBytes with US_ASCII replaces any non-ASCII character by '?' instead of failing.
        return s.getBytes(StandardCharsets.US_ASCII);
    }

    @Override
    public final ICslFrameCodecFactory createFrameCodecFactory()
    {
        // CSL2 is fixed, so every codec factory made here uses it.
        return new DefaultCslFrameCodecFactory(CslProtocolVersion.CSL2);
    }

    @Override
    public final ICslCoreCryptoContextFactory createCoreCryptoContextFactory(final ICslFrameCodecFactory frameCodecFact)
        throws IllegalArgumentException, CslCryptoException
    {
        // A fresh provider per call, so crypto context factories hold no key store in common.
        final DefaultCslCryptoKeyProvider staticKeys = new DefaultCslCryptoKeyProvider();
        staticKeys.putKey(ECslCryptoKeyType.SYMMETRIC_PAYLOAD, new SecretKeySpec(BASE_PAYLOAD_KEY, "AES"));
        staticKeys.putKey(ECslCryptoKeyType.SYMMETRIC_SIGNATURE, new SecretKeySpec(BASE_SIGNATURE_KEY, "AES"));

        final KeyPair ecdhKeyPair;
        try {
            // A new random pair per call, so crypto context factories from one instance do not
            // reuse an ECDH key pair.
            ecdhKeyPair = KeyUtils.createRandomEcSecp224r1KeyPair();
        }
        catch (GeneralSecurityException e) {
            // Key generation failures are rethrown as CslCryptoInitException, with the cause kept.
            throw new CslCryptoInitException("failed to create ECDH key pair", e);
        }
        final DefaultCslCryptoKeyProvider ecdhKeys = new DefaultCslCryptoKeyProvider();
        // The pair goes in its own provider under the SHS key types, apart from the static keys.
        ecdhKeys.putKey(ECslCryptoKeyType.ASYMMETRIC_SHS_PUBLIC, ecdhKeyPair.getPublic());
        ecdhKeys.putKey(ECslCryptoKeyType.ASYMMETRIC_SHS_PRIVATE, ecdhKeyPair.getPrivate());

        return new DefaultAes128Ecdh224Csl2CoreCryptoContextFactory(frameCodecFact, staticKeys, ecdhKeys, kd56cSettings, timestampProvider);
    }

    @Override
    public final ICslCoreIoContextFactory createCoreIoContextFactory(final ICslFrameCodecFactory frameCodecFact)
        throws IllegalArgumentException
    {
        // A new DefaultTimeoutFactory per call, built on the shared timestamp provider.
        return new DefaultCslCoreIoContextFactory(frameCodecFact, new DefaultTimeoutFactory(timestampProvider), timestampProvider);
    }
}
