/*
 * Byte sequences ordered by length first and then by unsigned byte values. Null or empty input to
 * either factory yields the shared EMPTY instance.
 */
package com.valmerel.iclc.utils.lang.array;

import com.valmerel.iclc.utils.lang.string.HexStringUtils;

/**
 * byte array comparable (unsigned bytes ascending).
 *
 */
public final class UBytes extends AbstractBytes implements Comparable<UBytes> {

    public static final UBytes EMPTY = new UBytes(EMPTY_ARR);


    public static UBytes create(final byte[] arr) {
        if (arr == null || arr.length == 0) {
            return EMPTY;
        }

        // Clones, so later changes to the caller's array do not reach this instance.
        return new UBytes(arr.clone());
    }

    public static UBytes createUnsafe(final byte[] arr) {
        if (arr == null || arr.length == 0) {
            return EMPTY;
        }

        // Keeps the caller's array, so later writes to it change this instance.
        return new UBytes(arr);
    }


    private UBytes(byte[] arr) throws IllegalArgumentException {
        super(arr);
    }


    @Override
    public final int compareTo(final UBytes that) {

        if (that == null) {
            // Null sorts before any instance.
            return 1;
        }

        // Length decides before content: {0xFF, 0xFF} sorts before {0x00, 0x00, 0x00}.
        if (this.arr.length > that.arr.length) {
            return 1;
        }
        if (that.arr.length > this.arr.length) {
            return -1;
        }

        for (int i = 0; i < this.length; i++) {

            // Masking makes 0x80 count as 128 instead of -128, so it sorts above 0x7F.
            final int vt = this.arr[i] & 0xFF;
            final int vo = that.arr[i] & 0xFF;


            if (vt > vo) {
                return 1;
            }
            if (vo > vt) {
                return -1;
            }
        }


        return 0;
    }


    @Override
    protected final String arrToString() {
        return HexStringUtils.ubyteArrToHexString(this.arr, this.arr != null ? this.arr.length : 0);
    }
}
