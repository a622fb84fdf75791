package com.valmerel.iclc.cipher;

import com.valmerel.iclc.utils.lang.ArgUtils;

import java.security.GeneralSecurityException;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;

/**
 * Support for the CMAC algorithm: computes the CMAC subkeys from the underlying block cipher,
 * using the fixed Rb reference values which only depend on the cipher block size (64 or 128 bit).
 */
public final class CMacSupport {

    /**
     * Only the last byte is non-zero; it is XORed into a subkey when the one-bit shift drops a set
     * top bit from a 16-byte block.
     */
    private static final byte[] CMAC_RB_128 = {
            // 16 byte
            (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00,
            (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00,
            (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00,
            (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x87,
    };

    /**
     * Same role as CMAC_RB_128, for 8-byte blocks.
     */
    private static final byte[] CMAC_RB_64 = {
            // 8 byte
            (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00,
            (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x1b,
    };

    /**
     * Shifts the whole array left by one bit as one big-endian number, and the top bit of byte 0
     * is lost. Example: {0x01, 0x80} becomes {0x03, 0x00}. An empty array is left as it is.
     */
    private static void leftShiftOneBitInline(final byte[] dBytes)
            throws IllegalArgumentException {
        ArgUtils.assertNotNull(dBytes);

        int shifterBitValue = 0;
        for (int i = (dBytes.length - 1); i >= 0; i--) {
            // True when the byte is negative, that is, when its top bit is set. This carry moves
            // into the byte to the left.
            final int shifterBitValueNew = (dBytes[i] & ((byte) 0x80)) != 0 ? 1 : 0;
            dBytes[i] = (byte) ((dBytes[i] << 0x01) | shifterBitValue);
            shifterBitValue = shifterBitValueNew;
        }
    }

    /**
     * @param cipher cipher instance
     * @param key    used secret key input
     * @return CMAC 1 & 2 subkeys based on used cipher
     * @throws IllegalArgumentException in case a provided input is invalid
     * @throws GeneralSecurityException  in case of errors
     */
    public static byte[][] calcCMacSubKeys(final Cipher cipher, final SecretKey key)
            throws IllegalArgumentException, GeneralSecurityException {
        ArgUtils.assertNotNull(cipher);
        ArgUtils.assertNotNull(key);

        // One all-zero block. With a padding cipher the encrypted output is longer than a block
        // and is rejected below.
        final byte[] cipherInputBuf = new byte[cipher.getBlockSize()];
        Arrays.fill(cipherInputBuf, (byte) 0x00);
        cipher.init(Cipher.ENCRYPT_MODE, key);
        final byte[] cmacSubKey2 = cipher.doFinal(cipherInputBuf); // L = E(K, 0) until K2 replaces it
        ArgUtils.assertNotNull(cmacSubKey2);

        byte[] cmacRb = null;
        // Selected on the encrypted length rather than getBlockSize, so only 8- or 16-byte outputs
        // pass.
        switch (cmacSubKey2.length) {
            case 8:
                cmacRb = CMAC_RB_64.clone();
                break;
            case 16:
                cmacRb = CMAC_RB_128.clone();
                break;
            default:
                throw new IllegalArgumentException("unsupported block size: " + cmacSubKey2.length);
        }

        final byte[] cmacSubKey1 = new byte[cmacSubKey2.length];

        // K1 is L shifted left by one bit, XORed with Rb when the top bit of L was set.
        System.arraycopy(cmacSubKey2, 0, cmacSubKey1, 0, cmacSubKey2.length);
        leftShiftOneBitInline(cmacSubKey1);
        if ((cmacSubKey2[0] & ((byte) 0x80)) != 0) {   // test if  (128) bit shifted out
            CipherUtils.doXorInline(cmacSubKey1, cmacRb);
        }

        // Only now is L overwritten, with K2: K1 shifted left, XORed with Rb when the top bit of
        // K1 was set. The K1 step above must read L before this copy.
        System.arraycopy(cmacSubKey1, 0, cmacSubKey2, 0, cmacSubKey1.length);
        leftShiftOneBitInline(cmacSubKey2);
        if ((cmacSubKey1[0] & ((byte) 0x80)) != 0) {   // test if  (128) bit shifted out
            CipherUtils.doXorInline(cmacSubKey2, cmacRb);
        }

        return new byte[][]{cmacSubKey1, cmacSubKey2};
    }
}
