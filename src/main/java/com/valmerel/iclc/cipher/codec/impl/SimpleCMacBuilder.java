/*
 * Computes AES-CMAC tags. createAesInstance checks the key, builds an AES/ECB/NoPadding cipher and
 * derives subkeys K1 and K2 with CMacSupport, then passes them to the private constructor. encode
 * chains the message through the block cipher CBC-style from a zero block, tweaks only the last
 * block with K1 or K2 before encrypting it, and returns the first 16 bytes of the final output.
 * Multiple chunks are concatenated first and MACed as one message. The single Cipher is
 * re-initialised on every encode call, so one instance must not serve overlapping calls.
 */
package com.valmerel.iclc.cipher.codec.impl;

import com.valmerel.iclc.cipher.CMacSupport;
import com.valmerel.iclc.cipher.CipherConstants;
import com.valmerel.iclc.cipher.CipherUtils;
import com.valmerel.iclc.cipher.codec.ICipherMacBuilder;
import com.valmerel.iclc.io.codec.core.IByteArrEncoder;
import com.valmerel.iclc.io.codec.core.impl.DefaultByteArrEncoder;
import com.valmerel.iclc.io.codec.exception.CodecException;
import com.valmerel.iclc.utils.lang.ArgUtils;
import com.valmerel.iclc.utils.lang.array.IBytes;

import java.security.GeneralSecurityException;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;

public final class SimpleCMacBuilder implements ICipherMacBuilder {

    protected final Cipher cipher;

    protected final SecretKey secretKey;

    /**
     * Block length of the cipher in bytes, 16 for AES; both subkeys must have this length.
     */
    protected final int cipherBlockSize;

    /**
     * Tag length, fixed at 16 bytes whatever the block size.
     */
    protected final int cmacSize;

    protected final byte[] cmacSubKey1;

    protected final byte[] cmacSubKey2;

    private SimpleCMacBuilder(
            final Cipher rawCipher,
            final SecretKey rawKey,
            final byte[] rawCmacSubKey1,
            final byte[] rawCmacSubKey2) throws IllegalArgumentException, GeneralSecurityException {
        ArgUtils.assertNotNull(rawCipher);
        ArgUtils.assertNotNull(rawKey);

        this.cipher = rawCipher;
        this.secretKey = rawKey;

        this.cipherBlockSize = this.cipher.getBlockSize();
        if (this.cipherBlockSize <= 0) {
            throw new IllegalArgumentException("invalid cipher");
        }

        // Block sizes under 16 are rejected, since a 16-byte tag cannot be taken from a shorter
        // block.
        if (this.cipherBlockSize < 16) {
            throw new IllegalArgumentException("unsupported CMAC size: " + 16);
        }

        this.cmacSize = 16;

        ArgUtils.assertArraySize(rawCmacSubKey1, this.cipherBlockSize);
        ArgUtils.assertArraySize(rawCmacSubKey2, this.cipherBlockSize);
        // Cloned so the builder keeps its own subkey copies, independent of the caller's arrays.
        this.cmacSubKey1 = rawCmacSubKey1.clone();
        this.cmacSubKey2 = rawCmacSubKey2.clone();
    }

    @Override
    public final int getMacSize() {
        return this.cmacSize;
    }

    @Override
    public final byte[] encode(final IBytes bytes) throws IllegalArgumentException, CodecException {
        ArgUtils.assertNotNull(bytes);
        return (this.encode(bytes.toArray()));
    }

    @Override
    public final byte[] encode(final IBytes[] bytesArray) throws IllegalArgumentException, CodecException {
        ArgUtils.assertArrayNotNull(bytesArray);

        // The lengths are summed first so the concatenation buffer is created with the total
        // length before the chunks are appended in array order.
        int sumLength = 0;
        for (int i = 0; i < bytesArray.length; i++) {
            sumLength += bytesArray[i].length();
        }
        final IByteArrEncoder baEncoder = new DefaultByteArrEncoder(sumLength);

        for (int i = 0; i < bytesArray.length; i++) {
            baEncoder.addByteArr(bytesArray[i]);
        }
        return (this.encode(baEncoder.getBytes()));
    }

    @Override
    public final byte[] encode(final byte[] data) throws IllegalArgumentException, CodecException {
        ArgUtils.assertNotNull(data);

        try {
            this.cipher.init(Cipher.ENCRYPT_MODE, this.secretKey);
        } catch (final GeneralSecurityException e) {
            throw new CodecException("failed to prepare encoding - " + e.getMessage(), e);
        }

        final byte[] dataEncodeBlock = new byte[this.cipherBlockSize];
        byte[] dataEncodeIntermediate = new byte[this.cipherBlockSize];
        Arrays.fill(dataEncodeIntermediate, (byte) 0x00);

        // An empty message becomes one padded block, 0x80 followed by zeros. Passing K2 as the
        // chaining value XORs it in directly, which gives the same result as chaining from the
        // zero state.
        if (data.length == 0) {
            Arrays.fill(dataEncodeBlock, (byte) 0x00);
            dataEncodeBlock[0] = (byte) 0x80;
            dataEncodeIntermediate = this.doEncodeBlock(
                    this.cmacSubKey2,
                    dataEncodeBlock
            );
        } else {
            for (int i = 0; i < data.length; ) {
                final int intermediateBytesLeft = data.length - i;

                // Only the final block gets a subkey, and earlier whole blocks pass through
                // unchanged. With 16-byte blocks, 32 bytes give one plain block, then a full block
                // XORed with K1. 20 bytes give one plain block, then 4 data bytes, 0x80 and 11
                // zeros XORed with K2.
                if (intermediateBytesLeft > dataEncodeBlock.length) {
                    System.arraycopy(data, i, dataEncodeBlock, 0, dataEncodeBlock.length);
                } else {
                    if (intermediateBytesLeft == dataEncodeBlock.length) {
                        System.arraycopy(data, i, dataEncodeBlock, 0, dataEncodeBlock.length);
                        CipherUtils.doXorInline(dataEncodeBlock, this.cmacSubKey1);
                    } else {
                        Arrays.fill(dataEncodeBlock, (byte) 0x00);
                        System.arraycopy(data, i, dataEncodeBlock, 0, intermediateBytesLeft);
                        dataEncodeBlock[intermediateBytesLeft] = (byte) 0x80;
                        CipherUtils.doXorInline(dataEncodeBlock, this.cmacSubKey2);
                    }
                }

                i += dataEncodeBlock.length;
                // Each block is XORed with the previous cipher output and then encrypted, so the
                // final value depends on every block in order.
                dataEncodeIntermediate = this.doEncodeBlock(
                        dataEncodeIntermediate,
                        dataEncodeBlock
                );
            }
        }

        // For AES the block size equals the 16-byte tag, so the last cipher output is returned
        // directly; larger blocks are cut to their first 16 bytes.
        if (this.cmacSize == this.cipherBlockSize) {
            return dataEncodeIntermediate;
        }
        return Arrays.copyOf(dataEncodeIntermediate, this.cmacSize);
    }

    /**
     * XORs the chaining value into the block in place and then encrypts it; the caller's block
     * buffer is overwritten and a new array is returned.
     */
    private byte[] doEncodeBlock(final byte dataEncodeCurrent[], final byte[] dataEncodeNextBlockInOut)
            throws CodecException {
        try {
            CipherUtils.doXorInline(dataEncodeNextBlockInOut, dataEncodeCurrent);
            return this.cipher.doFinal(dataEncodeNextBlockInOut);
        } catch (final GeneralSecurityException e) {
            throw new CodecException("failed to encode block - " + e.getMessage(), e);
        }
    }

    /**
     * Creates new AES CMAC builder with the AES specific instance resources
     * like the pre-computed CMAC sub-keys.
     *
     * @param key secrete key used to create builder and pre-create cipher
     * @return instance
     * @throws IllegalArgumentException in case a provided input is invalid
     * @throws GeneralSecurityException  on errors
     */
    public static SimpleCMacBuilder createAesInstance(final SecretKey key)
            throws IllegalArgumentException, GeneralSecurityException {
        final String algAes = "AES";
        ArgUtils.assertStringNotEmpty(algAes);

        ArgUtils.assertNotNull(key);
        // The key's algorithm name must be AES, compared ignoring case.
        if (!algAes.equalsIgnoreCase(key.getAlgorithm())) {
            throw new IllegalArgumentException("invalid key type - " + key.getAlgorithm());
        }

        final Cipher cipher = Cipher.getInstance(
                CipherConstants.createCipherTransformationName(
                        algAes,
                        "ECB",
                        "NoPadding"
                )
        );

        // Index 0 holds K1 and index 1 holds K2, both derived by encrypting a zero block with this
        // cipher and key.
        final byte[][] cmacSubKeys = CMacSupport.calcCMacSubKeys(cipher, key);

        return new SimpleCMacBuilder(cipher, key, cmacSubKeys[0], cmacSubKeys[1]);
    }
}
