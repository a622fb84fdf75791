/*
 * Concatenates two byte arrays into a new array, treating a null argument as empty.
 */
package com.valmerel.iclc.utils.lang.array;

/**
 * some little helpers to work with byte arrays.
 */
public final class ArrayUtils {

    public static byte[] append(final byte[] arr1, final byte[] arr2) {

        final int l1 = arr1 != null ? arr1.length : 0;
        final int l2 = arr2 != null ? arr2.length : 0;

        final int newL = l1 + l2;

        final byte[] newArr = new byte[newL];

        if (arr1 != null) {
            System.arraycopy(arr1, 0, newArr, 0, arr1.length);
        }
        if (arr2 != null) {
            // newL - arr2.length equals l1, so arr2 lands right after arr1: lengths 3 and 2 fill
            // 0..2, then 3..4.
            System.arraycopy(arr2, 0, newArr, newL - arr2.length, arr2.length);
        }

        return newArr;
    }
}
