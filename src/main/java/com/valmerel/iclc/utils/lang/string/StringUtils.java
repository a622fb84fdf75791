/*
 * Appends a readable form of any object to a StringBuilder. For arrays it uses Arrays.toString, so
 * contents appear instead of identity text, and it recurses into nested arrays. A null builder
 * makes the call do nothing, and a null object appends "null".
 */
package com.valmerel.iclc.utils.lang.string;

import java.util.Arrays;

/**
 * some little helpers to append anything to a string builder.
 */
public final class StringUtils {

    public static void sbAppend(final StringBuilder sb, final Object obj) {

        if (sb == null) {
            return;
        }

        if (obj == null) {
            sb.append("null");
            return;
        }


        // Non-array objects are appended through StringBuilder.append, which uses their own
        // toString.
        if (!obj.getClass().isArray()) {

            sb.append(obj);

            return;
        }


        final Class<?> componentType = obj.getClass().getComponentType();


        // Primitive arrays cannot be cast to Object[], so each of the eight primitive element
        // types needs its own Arrays.toString overload.
        if (componentType.isPrimitive()) {

            if (componentType == byte.class) {
                sb.append(Arrays.toString((byte[]) obj));
                return;
            }

            if (componentType == boolean.class) {
                sb.append(Arrays.toString((boolean[]) obj));
                return;
            }

            if (componentType == int.class) {
                sb.append(Arrays.toString((int[]) obj));
                return;
            }

            if (componentType == long.class) {
                sb.append(Arrays.toString((long[]) obj));
                return;
            }

            if (componentType == short.class) {
                sb.append(Arrays.toString((short[]) obj));
                return;
            }

            if (componentType == char.class) {
                sb.append(Arrays.toString((char[]) obj));
                return;
            }

            if (componentType == float.class) {
                sb.append(Arrays.toString((float[]) obj));
                return;
            }

            if (componentType == double.class) {
                sb.append(Arrays.toString((double[]) obj));
                return;
            }

            sb.append(obj.toString());
            return;
        }


        // Nested arrays recurse element by element, so int[][] {{1,2},{3}} becomes "[[1, 2], [3]]"
        // rather than identity strings.
        if (componentType.isArray()) {

            final Object[] arr = (Object[]) obj;

            final int last = arr.length - 1;

            sb.append("[");

            // An empty outer array gives "[]"; otherwise ", " is written after every element
            // except the last.
            if (last >= 0) {

                for (int i = 0; i < last; i++) {

                    sbAppend(sb, arr[i]);

                    sb.append(", ");
                }

                sbAppend(sb, arr[last]);
            }

            sb.append("]");

            return;
        }


        // Reference-type element arrays that are not nested arrays go through Arrays.toString,
        // which writes each element with String.valueOf.
        sb.append(Arrays.toString((Object[]) obj));
    }
}
