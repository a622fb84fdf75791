package com.valmerel.iclc.utils.lang.string;

import com.valmerel.iclc.utils.lang.ArgUtils;

import java.util.Arrays;
import java.util.regex.Pattern;

/**
 * some little helpers to work with hex strings and unsigned bytes represented by hex strings.
 */
@SuppressWarnings("unused")
public final class HexStringUtils {

    // -----------------------------------------------------------------------------------------------------------------
    // ------------------------------------------------- CONSTANTS -----------------------------------------------------
    // -----------------------------------------------------------------------------------------------------------------

    private static final Pattern HEX_PREFIX_PATTERN = Pattern.compile("0[xX]");

    /**
     * Applied after the "0x" prefixes are removed; otherwise the '0' of "0x" would be kept as a
     * digit once the 'x' was stripped.
     */
    private static final Pattern NON_HEX_DIGIT_PATTERN = Pattern.compile("[^0-9a-fA-F]");

    /**
     * Used to build output as Hex
     */
    private static final char DIGITS[] = {
            '0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
            'A', 'B', 'C', 'D', 'E', 'F',
            'G', 'H', 'I', 'J', 'K', 'L', 'M', 'N',
            'O', 'P', 'Q', 'R', 'S', 'T', 'U', 'V',
            'W', 'X', 'Y', 'Z'
    };


    // -----------------------------------------------------------------------------------------------------------------
    // ------------------------------------------------- PUBLIC METHODS ------------------------------------------------
    // -----------------------------------------------------------------------------------------------------------------


    /**
     * removes "0x" and all non hex-digits.
     *
     * @param str the input string
     *
     * @return the resulting cleaned string
     */
    public static String cleanHexString(final String str) {
        ArgUtils.assertNotNull(str);

        // Order matters: "0x1F" becomes "1F"; stripping non-hex first would leave "01F".
        return NON_HEX_DIGIT_PATTERN.matcher(HEX_PREFIX_PATTERN.matcher(str).replaceAll("")).replaceAll("");
    }


    /**
     * converts a given hex string into a byte array.
     *
     * @param str the hex string
     *            <p>
     *            All occurrences of {@code "0x"} and all non hex-digits will be removed.
     * @param ln  the expected result length
     *
     * @return the resulting byte array
     *
     * @throws IllegalArgumentException the given {@code str} was too short or too long or contained invalid hex digits
     */
    public static byte[] hexStringToByteArr(final String str, final int ln) throws IllegalArgumentException {
        ArgUtils.assertNotNull(str);


        final String clnStr = HEX_PREFIX_PATTERN.matcher(str).replaceAll("");

        return plainHexStringToByteArr(NON_HEX_DIGIT_PATTERN.matcher(clnStr).replaceAll(""), ln);
    }

    /**
     * converts a given hex string into a byte array.
     *
     * @param hexStr the hex string
     *               <p>
     *               The string must be simple, i.e. only hexadecimal digits and the length must be exactly {@code 2 * ln}. Otherwise, an IllegalArgumentException is thrown.
     * @param ln     the expected result length
     *
     * @return the resulting byte array
     *
     * @throws IllegalArgumentException the given {@code hexStr} was too short or too long or contained invalid hex digits.
     */
    public static byte[] plainHexStringToByteArr(final String hexStr, final int ln) throws IllegalArgumentException {
        ArgUtils.assertNotNull(hexStr);


        final int l = hexStr.length();

        // The length check comes before any parsing; "ABC" with ln 2 is rejected as too short (3 <
        // 4).
        if (l < ln * 2) {
            throw new IllegalArgumentException("the argument 'hexString' is too short - exp: " + (ln * 2) + ", got: " + l);
        }
        if (l > ln * 2) {
            throw new IllegalArgumentException("the argument 'hexString' is too long - exp: " + (ln * 2) + ", got: " + l);
        }


        final byte[] target = new byte[(ln)];

        for (int i = 0; i < target.length; i++) {

            try {
                final char hi = hexStr.charAt(2 * i);
                final char lo = hexStr.charAt(2 * i + 1);

                // High nibble shifted left 4 and combined with the low one: "A5" gives (10 << 4) |
                // 5 = 165, stored as byte -91.
                final int val = ((hexCharToByte(hi) & 0x0F) << 4) | (hexCharToByte(lo) & 0x0F);

                target[i] = (byte) val;
            } catch (final Exception e) {
                throw new IllegalArgumentException("the argument 'hexString' is not valid", e);
            }
        }

        return target;
    }

    private static byte hexCharToByte(char hex) throws IllegalArgumentException {

        // Character.digit also accepts non-ASCII Unicode digits, so the check below guards the
        // range only.
        final int val = Character.digit(hex, 16);

        if (val == -1 || val > 15) {
            throw new IllegalArgumentException("unexpected character: " + hex);
        }

        return (byte) val;
    }


    public static String ubyteArrToHexString(final byte[] arr) {
        return ubyteArrToHexString(arr, arr != null ? arr.length : 0, "[", "]", "0x", ", ");
    }

    public static String ubyteArrToHexString(final byte[] arr, final int ln) throws ArrayIndexOutOfBoundsException {
        return ubyteArrToHexString(arr, ln, "[", "]", "0x", ", ");
    }

    /**
     * @param arr     the byte array
     * @param ln      the length
     * @param prefix  the prefix, used to open the hex-value representation of the whole array.
     * @param suffix  the suffix, used to close the hex-value representation of the whole array.
     * @param hexPrfx a prefix for each hex value representation of each byte. (e.g. {@code "0x"} or {@code "$"}).
     * @param sep     the separator between each pair of hex values. (e.g. {@code ", "} or {@code ":"}).
     *
     * @return the string representation of the given array
     *
     * @throws ArrayIndexOutOfBoundsException In case of {@code ln > arr.length}
     */
    private static String ubyteArrToHexString(final byte[] arr, final int ln, final String prefix, final String suffix, final String hexPrfx, final String sep) throws ArrayIndexOutOfBoundsException {

        final int n = arr != null ? arr.length : 0;

        final int prefixLen = prefix.length();
        final int suffixLen = suffix.length();
        final int prfxLen = hexPrfx.length();
        final int sepLen = sep.length();

        // Capacity estimate only: it is based on arr.length, not ln, and includes one separator
        // more than is needed.
        final StringBuilder sb = new StringBuilder((2 + prfxLen + sepLen) * n + prefixLen + suffixLen);

        if (prefixLen > 0) {
            sb.append(prefix);
        }

        if (arr == null) {
            sb.append("null");
        } else {
            // ln may be below arr.length to print a prefix of the array; a value above it throws
            // ArrayIndexOutOfBoundsException.
            final int end = ln;

            for (int i = 0; i < end; i++) {
                final int val = 0xFF & arr[i];

                // Always two digits per byte: 5 is written as "05".
                final char[] hexVal = uintToHexString(val, 1);

                if (prfxLen > 0) {
                    sb.append(hexPrfx);
                }

                sb.append(hexVal);

                // No separator after the last byte, so "[0x01, 0x02]" has no trailing ", ".
                if (sepLen > 0 && i < end - 1) {
                    sb.append(sep);
                }

            }
        }

        if (suffixLen > 0) {
            sb.append(suffix);
        }

        return sb.toString();
    }

    public static String ubyteArrToSimpleHexString(final byte[] arr) {
        if (arr == null) {
            return "null";
        }

        final int ln = arr.length;

        final StringBuilder sb = new StringBuilder(2 * arr.length);

        final int end = ln;

        for (int i = 0; i < end; i++) {
            final int val = 0xFF & arr[i];

            final char[] hexVal = uintToHexString(val, 1);

            sb.append(hexVal);
        }

        return sb.toString();
    }

    public static String uint32ToHexString(final long val) {
        // Out-of-range values yield a marker string, not an exception.
        if (val < 0 || val > 0xFFFFFFFFL) {
            return "[invalid uint32]";
        }

        final char[] hexStr = uintToHexString(val, 4);

        return "0x" + new String(hexStr);
    }

    public static String uint16ToHexString(final int val) {
        if (val < 0 || val > 0xFFFF) {
            return "[invalid uint16]";
        }

        final char[] hexStr = uintToHexString(val, 2);

        return "0x" + new String(hexStr);
    }

    public static String uint8ToHexString(final int val) {
        if (val < 0 || val > 0xFF) {
            return "[invalid uint8]";
        }

        final char[] hexStr = uintToHexString(val, 1);

        return "0x" + new String(hexStr);
    }

    public static String uint8ToSimpleHexString(final byte val) {
        final char[] hexStr = uintToHexString(0xFF & val, 1);

        return new String(hexStr);
    }

    /**
     * n is a number of bytes; the result has 2 * n hex digits, filled from the right.
     */
    private static char[] uintToHexString(final long l, final int n) throws IllegalArgumentException {

        if (n < 0) {
            throw new IllegalArgumentException("argument out of range (>=0)");
        }


        final char[] hexVal = new char[2 * n];

        Arrays.fill(hexVal, '0');

        long val = l;

        // Takes the lowest nibble each step; 0x1A3 with n 2 gives "01A3". Higher bits beyond 2 * n
        // digits are dropped.
        for (int i = hexVal.length - 1; i >= 0; i--) {
            final int nibble = (int) (val & 15);
            val >>= 4;

            // Only DIGITS 0..15 are reachable, since val & 15 is at most 15.
            hexVal[i] = DIGITS[nibble];
        }


        return hexVal;
    }
}
