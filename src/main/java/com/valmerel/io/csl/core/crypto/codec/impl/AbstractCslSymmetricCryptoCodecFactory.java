/*
 * Supplies the parts of a symmetric codec factory that do not depend on the cipher algorithm and
 * leaves the handshake cipher, payload cipher and signature hash builder to subclasses.
 * createFrameCodec chains these pieces: it asks the subclass for the payload cipher, wraps it with
 * the block size through the injected frame codec factory, asks for the signature hash builder,
 * and hands both back to the frame codec factory. The frame factory, the session request codec and
 * the random generators are built new on each call. Instances hold only the fixed sizes and the
 * injected factory, so calls need no particular order.
 */
package com.valmerel.io.csl.core.crypto.codec.impl;

import com.valmerel.iclc.cipher.codec.ICipherCodec;
import com.valmerel.iclc.utils.lang.ArgUtils;
import com.valmerel.iclc.utils.lang.EByteOrder;
import com.valmerel.io.csl.core.common.CslCodecConstants;
import com.valmerel.io.csl.core.crypto.codec.ICslCryptoSessionRequestCodec;
import com.valmerel.io.csl.core.crypto.codec.ICslSymmetricCryptoCodecFactory;
import com.valmerel.io.csl.core.crypto.exception.CslCryptoInitException;
import com.valmerel.io.csl.core.crypto.exception.CslCryptoKeyNotAvailableException;
import com.valmerel.io.csl.core.crypto.keystore.ICslCryptoKeyProvider;
import com.valmerel.io.csl.core.frame.ICslFrameFactory;
import com.valmerel.io.csl.core.frame.codec.ICslFrameCodec;
import com.valmerel.io.csl.core.frame.codec.ICslFrameCodecFactory;
import com.valmerel.io.csl.core.frame.codec.ICslFramePayloadCodec;
import com.valmerel.io.csl.core.frame.codec.ICslFrameSignatureHashBuilder;
import com.valmerel.io.csl.core.frame.codec.support.ICslDataGenerator;
import com.valmerel.io.csl.core.frame.codec.support.impl.CslCryptoPaddingDataGenerator;
import com.valmerel.io.csl.core.frame.codec.support.impl.CslRandomDataGenerator;
import com.valmerel.io.csl.core.frame.codec.support.impl.DefaultCslFramePayloadInitStrategy;
import com.valmerel.io.csl.core.frame.codec.support.impl.SimpleCslFramePaddingDataGenerator;
import com.valmerel.io.csl.core.frame.impl.DefaultCslFrameFactory;

/**
 *
 * @see ICslSymmetricCryptoCodecFactory
 */
public abstract class AbstractCslSymmetricCryptoCodecFactory implements ICslSymmetricCryptoCodecFactory {

    protected final boolean littleEndian = EByteOrder.LITTLE_ENDIAN.equals(CslCodecConstants.DEFAULT_BYTE_ORDER);

    protected final int keySize;

    protected final int blockSize;

    protected final ICslFrameCodecFactory frameCodecFactory;

    public AbstractCslSymmetricCryptoCodecFactory(final ICslFrameCodecFactory frameCodecFactory) throws IllegalArgumentException {
        // Rejecting a null factory here lets every later builder use frameCodecFactory without its
        // own check.
        ArgUtils.assertNotNull(frameCodecFactory);

        // Both sizes are fixed at 16 bytes for every subclass; createFrameCodec and
        // createFrameFactory pass blockSize on, so the payload codec and the padding generator
        // work on the same 16-byte blocks.
        this.keySize = 16;
        this.blockSize = 16;
        this.frameCodecFactory = frameCodecFactory;
    }

    @Override
    public final int getKeySize() {
        return keySize;
    }

    @Override
    public final ICslDataGenerator createSessionRequestRandomNumberGenerator() {
        return new CslRandomDataGenerator();
    }

    @Override
    public final ICslFrameCodec createFrameCodec(final ICslCryptoKeyProvider cryptoKeyProvider) throws IllegalArgumentException, CslCryptoInitException, CslCryptoKeyNotAvailableException {
        // The payload cipher is built first, so a missing payload key throws before the signature
        // key is requested.
        final ICipherCodec payloadCipher = createFramePayloadCipher(cryptoKeyProvider);

        final ICslFramePayloadCodec framePayloadCodec = frameCodecFactory.createFramePayloadCodec(blockSize, payloadCipher);

        final ICslFrameSignatureHashBuilder signatureHashBuilder = createFrameSignatureHashBuilder(cryptoKeyProvider);

        return frameCodecFactory.createFrameCodec(framePayloadCodec, signatureHashBuilder);
    }

    @Override
    public final ICslFrameFactory createFrameFactory() {
        // The padding generator is tied to blockSize, the same block size handed to the payload
        // codec in createFrameCodec.
        final SimpleCslFramePaddingDataGenerator paddingGenerator = new SimpleCslFramePaddingDataGenerator(blockSize, new CslCryptoPaddingDataGenerator());

        final CslRandomDataGenerator randomDataGenerator = new CslRandomDataGenerator();

        final DefaultCslFramePayloadInitStrategy initStrategy = new DefaultCslFramePayloadInitStrategy(randomDataGenerator, paddingGenerator);

        // The error code codec is taken from the injected frame codec factory rather than built
        // here.
        return new DefaultCslFrameFactory(initStrategy, frameCodecFactory.createErrorCodeCodec());
    }

    @Override
    public final ICslCryptoSessionRequestCodec createCryptoSessionRequestCodec() {
        return new DefaultCslCryptoSessionRequestCodec();
    }
}
