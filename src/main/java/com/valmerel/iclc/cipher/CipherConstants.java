/*
 * Builds a JCA cipher transformation string from the algorithm, mode and padding names.
 */
package com.valmerel.iclc.cipher;

import com.valmerel.iclc.utils.lang.ArgUtils;

public final class CipherConstants {

    public static final String createCipherTransformationName(
            final String algBlockCipher,
            final String algPaddingMode,
            final String algBlockCipherPadding) throws IllegalArgumentException {
        ArgUtils.assertStringNotEmpty(algBlockCipher);

        // Empty mode and empty padding together give the bare algorithm, e.g. "AES"; otherwise
        // both must be non-empty, giving e.g. "AES/ECB/NoPadding".
        if ((algPaddingMode.length() == 0) && (algBlockCipherPadding.length() == 0)) {
            return algBlockCipher;
        }
        ArgUtils.assertStringNotEmpty(algPaddingMode);
        ArgUtils.assertStringNotEmpty(algBlockCipherPadding);

        return (algBlockCipher + "/" + algPaddingMode + "/" + algBlockCipherPadding);
    }
}
