package com.valmerel.iclc.cipher.codec.impl;

import com.valmerel.iclc.cipher.codec.ICipherMacBuilder;
import com.valmerel.iclc.io.codec.core.IByteArrEncoder;
import com.valmerel.iclc.io.codec.core.impl.DefaultByteArrEncoder;
import com.valmerel.iclc.io.codec.exception.CodecException;
import com.valmerel.iclc.io.codec.exception.InvalidInputException;
import com.valmerel.iclc.utils.lang.ArgUtils;
import com.valmerel.iclc.utils.lang.array.IBytes;

import java.security.AlgorithmParameters;
import java.security.GeneralSecurityException;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.SecretKey;

/**
 * Simple MAC builder based on symmetric {@link Cipher}.
 * 
 * 基于cipher的简单MAC构建器
 * 
 */
public final class SimpleSymmetricCipherMacBuilder implements ICipherMacBuilder {

    // ========================================================================
    // inner state
    // ========================================================================

    private SecretKey secretKey;
    private final Cipher cipher;
    private final AlgorithmParameters algParams;
    private final int macSize;

    // ========================================================================
    // constructors
    // ========================================================================

    /**
     * 构造方法
     * 
     * @param cipher                 - 对称块密码 (不允许 null)
     * @param secretKey              - 密码的秘钥(不允许 null)
     * @param algParams             - 密码算法参数 nullable
     * 
     * @throws IllegalArgumentException 
     */
    public SimpleSymmetricCipherMacBuilder(final Cipher cipher, final SecretKey secretKey, final AlgorithmParameters algParams)
            throws IllegalArgumentException {
        // The null check runs before cipher.getBlockSize() because arguments are evaluated left to
        // right. A null cipher is therefore rejected by the check and never dereferenced for its
        // block size.
        this(
            // cipher
            ArgUtils.checkNotNull(cipher),

            // secretKey
            secretKey,

            // algParams
            algParams,

            // macSize
            cipher.getBlockSize()

        );
    }

    private SimpleSymmetricCipherMacBuilder(final Cipher cipher, final SecretKey secretKey, final AlgorithmParameters algParams,
            final int macSize)
            throws IllegalArgumentException {

        ArgUtils.assertNotNull(cipher);
        ArgUtils.assertNotNull(secretKey);
        // The MAC size is the cipher block size. Cipher.getBlockSize() returns 0 for a cipher that
        // is not a block cipher, so such a cipher is refused here.
        if (macSize <= 0) {
            throw new IllegalArgumentException("argument out of range (>0)");
        }

        this.secretKey = secretKey;
        this.cipher = cipher;
        this.algParams = algParams;
        this.macSize = macSize;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final int getMacSize() {

        return macSize;
    }

    // ========================================================================
    // interface methods
    // ========================================================================

    /**
     * 返回输入数据的MAC值
     * 
     * @param data                    - 输入数据, 不能传null
     * @return - message encoded to MAC bytes array
     * @throws IllegalArgumentException        - null argument
     * @throws CodecException               - MAC construction error
     */
    @Override
    public final byte[] encode(final byte[] data)
            throws IllegalArgumentException, CodecException {

        ArgUtils.assertNotNull(data);

        // The cipher is re-initialised with the same key and parameters on every call. Each MAC
        // therefore starts from a fresh state and does not depend on earlier calls.
        try {
            // cipher is initialized for encryption on each call
            this.cipher.init(Cipher.ENCRYPT_MODE, this.secretKey, this.algParams);

            // Only the tail of the output is kept. For example, a 32-byte ciphertext with a
            // 16-byte macSize yields bytes 16 to 31. With CBC this tail is the last chained block,
            // which depends on the whole input.
            final byte[] finalData = this.cipher.doFinal(data);
            if (finalData.length < this.macSize) {
                throw new CodecException("buffer underflow: " + finalData.length);
            }
            // the MAC is the last macSize bytes of the cipher output
            return Arrays.copyOfRange(finalData, finalData.length - this.macSize, finalData.length);

        } catch (final IllegalBlockSizeException ex) {
            // IllegalBlockSizeException means the input length does not fit the cipher's block
            // size, for example a no-padding cipher given a partial block. It is reported as bad
            // input, not as an internal failure.
            throw new InvalidInputException(ex);
        } catch (final GeneralSecurityException ex) {
            throw new CodecException(ex);
        } catch (final RuntimeException ex) {
            // Any unchecked exception from the provider is wrapped, so callers only have to handle
            // CodecException.
            throw new CodecException("internal error", ex);
        }
    }

    /**
     * 返回输入数据的MAC值
     * 
     * @param bytes                    - 输入数据, 不能传null
     * @return - message encoded to MAC bytes array
     * @throws IllegalArgumentException        - null argument
     * @throws CodecException               - MAC construction error
     */
    @Override
    public final byte[] encode(final IBytes bytes)
            throws IllegalArgumentException, CodecException {

        ArgUtils.assertNotNull(bytes);

        // encoding
        return this.encode(bytes.toArray());
    }

    /**
     * 返回输入数据的MAC值
     * 
     * @param bytesArray                    - 输入数据, 不能传null
     * @return - message encoded to MAC bytes array
     * @throws IllegalArgumentException        - null argument
     * @throws CodecException               - MAC construction error
     */
    @Override
    public final byte[] encode(final IBytes[] bytesArray)
            throws IllegalArgumentException, CodecException {

        // arguments checking (exceptional case)
        ArgUtils.assertArrayNotNull(bytesArray);

        final byte[][] dataParts = new byte[bytesArray.length][];
        for (int i = 0; i < bytesArray.length; ++i) {
            dataParts[i] = bytesArray[i].toArray();
        }

        return this.encode(dataParts);
    }

    /**
     * 返回输入数据的MAC值
     * 
     * @param dataParts                    - 输入数据, 不能传null
     * @return - message encoded to MAC bytes array
     * @throws IllegalArgumentException        - null argument
     * @throws CodecException               - MAC construction error
     */
    private byte[] encode(final byte[][] dataParts)
            throws IllegalArgumentException, CodecException {

        // arguments checking (exceptional case)
        ArgUtils.assertArrayNotNull(dataParts);
        try {
            // cipher is initialized for encryption on each call
            this.cipher.init(Cipher.ENCRYPT_MODE, this.secretKey, this.algParams);

            // aux byte array encoder
            final IByteArrEncoder byteArrEncoder = new DefaultByteArrEncoder(this.macSize);
            for (int i = 0; i < dataParts.length; ++i) {
                // All parts are fed through one cipher session, so the result equals the MAC of
                // their concatenation. Each update output is collected in order so the final tail
                // still covers every part.
                // update returns null when a part completes no block; there is nothing to collect then
                final byte[] part = this.cipher.update(dataParts[i]);
                if (part != null) {
                    byteArrEncoder.addByteArr(part);
                }
            }
            byteArrEncoder.addByteArr(this.cipher.doFinal());
            final byte[] finalData = byteArrEncoder.getBytes();
            if (finalData.length < this.macSize) {
                throw new CodecException("buffer underflow: " + finalData.length);
            }
            // the MAC is the last macSize bytes of the cipher output
            return Arrays.copyOfRange(finalData, finalData.length - this.macSize, finalData.length);

        } catch (final IllegalBlockSizeException ex) {
            throw new InvalidInputException(ex);
        } catch (final GeneralSecurityException ex) {
            throw new CodecException(ex);
        } catch (final RuntimeException ex) {
            throw new CodecException("internal error", ex);
        }
    }

}
