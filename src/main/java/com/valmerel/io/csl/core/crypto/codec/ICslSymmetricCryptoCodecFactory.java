/*
 * Declares the factory that builds the cryptographic parts of a symmetric session: a handshake
 * cipher, a frame payload cipher, a frame signature hash builder, a full frame codec, a frame
 * factory, a session request codec and a random generator for session requests. The methods that
 * take an ICslCryptoKeyProvider read keys from it, so they can fail with
 * CslCryptoKeyNotAvailableException as well as CslCryptoInitException.
 */
package com.valmerel.io.csl.core.crypto.codec;

import com.valmerel.iclc.cipher.codec.ICipherCodec;
import com.valmerel.io.csl.core.crypto.exception.CslCryptoInitException;
import com.valmerel.io.csl.core.crypto.exception.CslCryptoKeyNotAvailableException;
import com.valmerel.io.csl.core.crypto.keystore.ICslCryptoKeyProvider;
import com.valmerel.io.csl.core.frame.ICslFrameFactory;
import com.valmerel.io.csl.core.frame.codec.ICslFrameCodec;
import com.valmerel.io.csl.core.frame.codec.ICslFrameSignatureHashBuilder;
import com.valmerel.io.csl.core.frame.codec.support.ICslDataGenerator;

public interface ICslSymmetricCryptoCodecFactory {

    ICslDataGenerator createSessionRequestRandomNumberGenerator() throws CslCryptoInitException;

    ICslFrameCodec createFrameCodec(ICslCryptoKeyProvider cryptoKeyProvider) throws IllegalArgumentException, CslCryptoInitException, CslCryptoKeyNotAvailableException;

    /**
     * AbstractCslSymmetricCryptoCodecFactory fixes this value at 16.
     */
    int getKeySize();

    ICipherCodec createSessionHandshakeCipherCodec(ICslCryptoKeyProvider cryptoKeyProvider) throws IllegalArgumentException, CslCryptoInitException, CslCryptoKeyNotAvailableException;

    ICipherCodec createFramePayloadCipher(ICslCryptoKeyProvider cryptoKeyProvider) throws IllegalArgumentException, CslCryptoInitException, CslCryptoKeyNotAvailableException;

    ICslFrameSignatureHashBuilder createFrameSignatureHashBuilder(ICslCryptoKeyProvider cryptoKeyProvider) throws IllegalArgumentException, CslCryptoInitException, CslCryptoKeyNotAvailableException;

    ICslFrameFactory createFrameFactory() throws CslCryptoInitException;

    ICslCryptoSessionRequestCodec createCryptoSessionRequestCodec();
}
