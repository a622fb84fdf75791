package com.valmerel.iclc.cipher;

import com.valmerel.iclc.utils.lang.ArgUtils;

import java.security.AlgorithmParameters;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidParameterSpecException;
import java.util.Arrays;

import javax.crypto.spec.IvParameterSpec;

public final class CipherUtils {

    /**
     * XORs sBytes into dBytes in place. sBytes is unchanged, and both arrays must have the same
     * length.
     */
    public static void doXorInline(final byte[] dBytes, final byte[] sBytes) throws IllegalArgumentException {
        ArgUtils.assertNotNull(dBytes);
        ArgUtils.assertNotNull(sBytes);

        if (dBytes.length != sBytes.length) {
            throw new IllegalArgumentException("block size mismatch");
        }

        for (int i = 0; i < dBytes.length; i++) {
            dBytes[i] ^= sBytes[i];
        }
    }

    /**
     * Creates instance for AES (128 bit) algorithm parameter which are only containing a zeroed IV value.
     *
     * @return algorithm parameters
     * @throws NoSuchAlgorithmException     in case requested algorithm is not available
     * @throws InvalidParameterSpecException in case of key errors
     */
    public static AlgorithmParameters createZeroedAesIv()
            throws NoSuchAlgorithmException, InvalidParameterSpecException {
        final String algorithm = "AES";
        // Every call uses the same all-zero 16-byte IV, which matches the AES block size.
        final byte[] iv = new byte[16];
        Arrays.fill(iv, (byte) 0x00);

        // The codecs pass these parameters unchanged to Cipher.init.
        final AlgorithmParameters algParams = AlgorithmParameters.getInstance(algorithm);
        algParams.init(new IvParameterSpec(iv));
        return algParams;
    }
}
