package com.valmerel.iclc.io.codec.base64;

import java.util.Arrays;

/**
 * Constants of the standard Base64 alphabet (RFC 4648).
 */
public final class Base64CodecConstants {

    private static final String ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";

    private Base64CodecConstants() {
    }

    /**
     * Returns a new decoding table indexed by character code (0..255): 0..63 for an alphabet
     * character, -1 for the padding character '=', -128 for every other character, which the
     * decoder ignores.
     */
    public static byte[] getDecodingTable() {
        final byte[] table = new byte[256];
        // This fill runs before the alphabet loop, so every alphabet entry overwrites the -128
        // marker.
        Arrays.fill(table, (byte) -128);
        for (int i = 0; i < ALPHABET.length(); ++i) {
            table[ALPHABET.charAt(i)] = (byte) i;
        }
        // Set after the loop. '=' is not in the alphabet, so it keeps the -1 mark.
        table['='] = -1;
        return table;
    }
}
