/*
 * Null-safe equality helpers that compare arrays element by element, either one level deep or
 * recursing into nested arrays.
 */
package com.valmerel.iclc.utils.lang;

import java.lang.reflect.Array;

public final class EqualsUtils {

	/**
	 * Arrays are compared one level deep: elements go through Array.get, so primitives are boxed
	 * and e.g. int[]{1,2} equals int[]{1,2}, while nested arrays fall back to Object.equals, i.e.
	 * identity.
	 */
	public static <T> boolean areEqual(T value, T compareValue) {
		if (value == compareValue) {
			return true;
		} else if (value == null || compareValue == null) {
			return false;
		} else {
			final Class<?> clazz = value.getClass();
			if (clazz.isArray()) {
				final int len = Array.getLength(value);
				final int compareLen = Array.getLength(compareValue);
				// Arrays of different lengths are unequal before any element is read.
				if (len != compareLen) {
					return false;
				}
				for (int i = 0; i < len; i++) {
					final Object arrayValue = Array.get(value, i);
					final Object compareArrayValue = Array.get(compareValue, i);
					final boolean identical =
						(arrayValue == compareArrayValue)
							|| ((arrayValue == null || compareArrayValue == null) ? false : arrayValue
							.equals(compareArrayValue));
					if (!identical) {
						return false;
					}
				}
				return true;
			} else {
				return value.equals(compareValue);
			}
		}
	}

	/**
	 * Works like areEqual, but array elements recurse, so int[][]{{1}} equals another int[][]{{1}}
	 * by content.
	 */
	@SuppressWarnings("unchecked")
	public static <T> boolean areEqualDeep(T value, T compareValue) {

		if (value == compareValue) {
			return true;
		} else if ((value == null) || (compareValue == null)) {
			return false;
		} else {
			final Class<?> clazz = value.getClass();
			if (clazz.isArray()) {
				final int len = Array.getLength(value);
				final int compareLen = Array.getLength(compareValue);
				if (len != compareLen) {
					return false;
				}
				for (int i = 0; i < len; i++) {
					final T arrayValue = (T)Array.get(value, i);
					final T compareArrayValue = (T)Array.get(compareValue, i);
					if (!areEqualDeep(arrayValue, compareArrayValue)) {
						return false;
					}
				}
				return true;
			} else {
				return value.equals(compareValue);
			}
		}
	}

	private EqualsUtils() {
		super();
	}
}
