/*
 * Encrypts and decrypts with one Cipher, one secret key and the given algorithm parameters. The
 * cipher is re-initialised in the needed mode on every call, so encode and decode can alternate on
 * the same instance. Failures are split into InvalidInputException for bad input length or padding
 * and CodecException for other security or runtime errors.
 */
package com.valmerel.iclc.cipher.codec.impl;

import com.valmerel.iclc.cipher.codec.ICipherCodec;
import com.valmerel.iclc.io.codec.exception.CodecException;
import com.valmerel.iclc.io.codec.exception.InvalidInputException;
import com.valmerel.iclc.utils.lang.ArgUtils;
import com.valmerel.iclc.utils.lang.array.IBytes;

import java.security.AlgorithmParameters;
import java.security.GeneralSecurityException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.SecretKey;

public final class SimpleSymmetricCipherCodec implements ICipherCodec {

    private SecretKey secretKey;

    private final Cipher cipher;

    private final AlgorithmParameters algParams;

    public SimpleSymmetricCipherCodec(
            final Cipher rawCipher,
            final SecretKey rawSecretKey,
            final AlgorithmParameters rawAlgParams)
            throws IllegalArgumentException {
        ArgUtils.assertNotNull(rawCipher);
        ArgUtils.assertNotNull(rawSecretKey);

        // Key and parameters are kept by reference; the constructor requires the cipher and the
        // key but not the parameters.
        this.secretKey = rawSecretKey;
        this.cipher = rawCipher;
        this.algParams = rawAlgParams;
    }

    @Override
    public final Cipher getCipher() {
        return this.cipher;
    }

    @Override
    public final AlgorithmParameters getAlgParams() {
        return this.algParams;
    }

    @Override
    public final byte[] encode(final IBytes bytes) throws IllegalArgumentException, CodecException {
        ArgUtils.assertNotNull(bytes);
        return (this.encode(bytes.toArray()));
    }

    @Override
    public final byte[] encode(final byte[] data) throws IllegalArgumentException, CodecException {
        try {
            // Initialising on each call resets any state left by an earlier call, whichever mode
            // that call used.
            this.cipher.init(Cipher.ENCRYPT_MODE, this.secretKey, this.algParams);
            return this.cipher.doFinal(data);
        } catch (final IllegalBlockSizeException e) {
            throw new InvalidInputException(e);
        } catch (final GeneralSecurityException e) {
            throw new CodecException(e);
        } catch (final RuntimeException e) {
            // Unchecked failures from the cipher are also wrapped as CodecException.
            throw new CodecException("internal error", e);
        }
    }

    @Override
    public final byte[] decode(final byte[] data) throws IllegalArgumentException, CodecException {
        try {
            this.cipher.init(Cipher.DECRYPT_MODE, this.secretKey, this.algParams);
            return this.cipher.doFinal(data);
        } catch (final IllegalBlockSizeException e) {
            throw new InvalidInputException(e);
        } catch (final BadPaddingException e) {
            throw new InvalidInputException(e);
        } catch (final GeneralSecurityException e) {
            throw new CodecException(e);
        } catch (final RuntimeException e) {
            throw new CodecException("internal error", e);
        }
    }

    @Override
    public final byte[] decode(final IBytes bytes) throws IllegalArgumentException, CodecException {
        // Rejects null before unwrapping the bytes for the byte-array decode.
        ArgUtils.assertNotNull(bytes);
        return (this.decode(bytes.toArray()));
    }
}
