package com.valmerel.iclc.utils.lang;

import java.util.Arrays;

public final class HashCodeUtils {

	/**
	 * Folds one value into a running hash, using the same 31-multiplier scheme as Arrays.hashCode.
	 * Example: starting from 1 with value 5 gives 31*1+5 = 36, while null gives 31.
	 */
	public static int addHashCode(int initialInt, Object value) {
		int result = initialInt;
		result = 31 * (result);
		if (value == null) {
			return result;
		}
		final Class<?> clazz = value.getClass();
		final boolean isArrayObject = clazz.isArray();
		if (isArrayObject) {
			final Class<?> elementClazz = value.getClass().getComponentType();
			if (elementClazz == null) {
				throw new IllegalArgumentException("unsupported class: '" + value.getClass());
			}
			if (elementClazz.isPrimitive()) {
				if (elementClazz == byte.class) {
					final byte[] bytes = (byte[])value;
					result += Arrays.hashCode(bytes);
				} else if (elementClazz == boolean.class) {
					final boolean[] array = (boolean[])value;
					result += Arrays.hashCode(array);
				} else if (elementClazz == char.class) {
					final char[] array = (char[])value;
					result += Arrays.hashCode(array);
				} else if (elementClazz == long.class) {
					final long[] array = (long[])value;
					result += Arrays.hashCode(array);
				} else if (elementClazz == short.class) {
					final short[] array = (short[])value;
					result += Arrays.hashCode(array);
				} else if (elementClazz == int.class) {
					final int[] array = (int[])value;
					result += Arrays.hashCode(array);
				} else if (elementClazz == float.class) {
					final float[] array = (float[])value;
					result += Arrays.hashCode(array);
				} else if (elementClazz == double.class) {
					final double[] array = (double[])value;
					result += Arrays.hashCode(array);
				} else {
					return 0;
				}
			} else {
				// Shallow: nested arrays contribute their identity hash.
				final Object[] array = (Object[])value;
				result += Arrays.hashCode(array);
			}
		} else {
			result += (value == null ? 0 : value.hashCode());
		}
		return result;
	}

	/**
	 * Deep variant: for non-arrays and null it gives the same result as addHashCode.
	 */
	public static int addDeepHashCode(int initialInt, Object property) {
		if (property == null) {
			return 31 * (initialInt);
		}
		if (property.getClass().isArray()) {
			return addDeepHashCodeForArrayObject(initialInt, property);
		}
		else {
			return 31 * (initialInt) + (property == null ? 0 : property.hashCode());
		}
	}

	private static int addDeepHashCodeForArrayObject(int initialInt, Object property)
		throws IllegalArgumentException {
		int result = initialInt;

		result = 31 * (result);

		final Class<?> clazz = property.getClass().getComponentType();
		if (clazz == null) {
			throw new IllegalArgumentException("unsupported class: '" + property.getClass());
		}
		int addResult;
		if (clazz.isPrimitive()) {
			addResult = calcHashCodeForPrimitiveArrayObject(property);
		} else if (clazz.isArray()) {
			// Each nested element is hashed starting from the outer running result, and a null
			// element adds 1. The total is therefore not the same as Arrays.deepHashCode, but it
			// is deterministic for equal content.
			int deepAddResult = 0;
			final Object[] array = (Object[])property;
			for (int i = 0; i < array.length; i++) {
				final Object element = array[i];
				if (element == null) {
					deepAddResult = deepAddResult + 1;
				} else {
					deepAddResult = deepAddResult + addDeepHashCodeForArrayObject(result, element);
				}
			}
			addResult = deepAddResult;
		} else {
			final Object[] array = (Object[])property;
			addResult = Arrays.deepHashCode(array);
		}
		result = result + addResult;
		return result;
	}

	private static int calcHashCodeForPrimitiveArrayObject(Object property)
		throws IllegalArgumentException {
		final int addResult;
		final Class<?> elementClazz = property.getClass().getComponentType();
		if (elementClazz == byte.class) {
			final byte[] array = (byte[])property;
			addResult = Arrays.hashCode(array);
		} else if (elementClazz == boolean.class) {
			final boolean[] array = (boolean[])property;
			addResult = Arrays.hashCode(array);
		} else if (elementClazz == char.class) {
			final char[] array = (char[])property;
			addResult = Arrays.hashCode(array);
		} else if (elementClazz == long.class) {
			final long[] array = (long[])property;
			addResult = Arrays.hashCode(array);
		} else if (elementClazz == short.class) {
			final short[] array = (short[])property;
			addResult = Arrays.hashCode(array);
		} else if (elementClazz == int.class) {
			final int[] array = (int[])property;
			addResult = Arrays.hashCode(array);
		} else if (elementClazz == float.class) {
			final float[] array = (float[])property;
			addResult = Arrays.hashCode(array);
		} else if (elementClazz == double.class) {
			final double[] array = (double[])property;
			addResult = Arrays.hashCode(array);
		} else {
			// Unreachable for valid arrays, since all eight primitive element types are handled
			// above.
			throw new IllegalArgumentException("unsupported element class: '"
				+ elementClazz.getName() + "'");
		}
		return addResult;
	}

	private HashCodeUtils() {
		super();
	}
}
