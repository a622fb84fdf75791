/*
 * Encrypts data by chaining one cipher through several secret keys, and decrypts by undoing the
 * rounds in reverse order. Each round re-initialises the shared Cipher with that round's key and
 * the same algorithm parameters, and its output feeds the next round. Library exceptions are
 * mapped to InvalidInputException for bad input and to CodecException otherwise.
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

public final class MultipleRoundsSymmetricCipherCodec implements ICipherCodec {

    private SecretKey[] secretKeys;

    private final Cipher cipher;

    private final AlgorithmParameters algParams;

    public MultipleRoundsSymmetricCipherCodec(
            final Cipher rawCipher,
            final SecretKey[] rawSecretKeys,
            final AlgorithmParameters rawAlgParams)
            throws IllegalArgumentException {
        ArgUtils.assertNotNull(rawCipher);
        ArgUtils.assertArrayNotNull(rawSecretKeys);
        // Copies the array, so replacing entries in the caller's array afterwards does not change
        // the round keys.
        this.secretKeys = rawSecretKeys.clone();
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
        ArgUtils.assertNotNull(data);

        byte[] dataEncode = data;

        // Keys apply in index order: with keys [A, B] the result is E_B(E_A(data)), and with no
        // keys the input array itself is returned.
        for (int i = 0; i < this.secretKeys.length; i++) {
            try {
                final SecretKey secretKey = this.secretKeys[i];
                this.cipher.init(Cipher.ENCRYPT_MODE, secretKey, this.algParams);
                dataEncode = this.cipher.doFinal(dataEncode);
            } catch (final IllegalBlockSizeException e) {
                throw new InvalidInputException(e);
            } catch (final GeneralSecurityException e) {
                throw new CodecException(e);
            } catch (final RuntimeException e) {
                throw new CodecException("internal error - r: " + (i + 1), e);
            }
        }
        return dataEncode;
    }

    @Override
    public final byte[] decode(final byte[] data) throws IllegalArgumentException, CodecException {
        ArgUtils.assertNotNull(data);

        byte[] dataDecode = data;

        // Runs the keys from last to first, so [A, B] decodes as D_A(D_B(data)), the inverse of
        // encode.
        for (int i = (this.secretKeys.length - 1); i >= 0; i--) {
            try {
                final SecretKey secretKey = this.secretKeys[i];
                this.cipher.init(Cipher.DECRYPT_MODE, secretKey, this.algParams);
                dataDecode = this.cipher.doFinal(dataDecode);
            } catch (final IllegalBlockSizeException e) {
                throw new InvalidInputException(e);
            } catch (final BadPaddingException e) {
                throw new InvalidInputException(e);
            } catch (final GeneralSecurityException e) {
                throw new CodecException(e);
            } catch (final RuntimeException e) {
                // The round number is the 1-based key index, so in decode the first step reports
                // the highest number.
                throw new CodecException("internal error- r: " + (i + 1), e);
            }
        }

        return dataDecode;
    }

    @Override
    public final byte[] decode(final IBytes bytes) throws IllegalArgumentException, CodecException {
        ArgUtils.assertNotNull(bytes);
        return (this.decode(bytes.toArray()));
    }
}
