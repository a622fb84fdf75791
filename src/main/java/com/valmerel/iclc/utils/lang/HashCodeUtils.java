/*
 * Builds hash codes field by field in the 31*previous+hash style, hashing arrays by content either
 * one level deep (addHashCode) or through nested arrays (addDeepHashCode). Callers seed it with a
 * running value and pass the result back in for the next field.
 */
package com.valmerel.iclc.utils.lang;

import java.util.Arrays;

public final class HashCodeUtils {

	/**
	 * E.g. addHashCode(1, new byte[]{1}) is 31*1 plus Arrays.hashCode, which is 31*1+1 = 32,
	 * giving 63; null adds nothing beyond the multiplication.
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
					result += Arrays.hashCode((byte[]) value);
				} else if (elementClazz == boolean.class) {
					result += Arrays.hashCode((boolean[]) value);
				} else if (elementClazz == char.class) {
					result += Arrays.hashCode((char[]) value);
				} else if (elementClazz == long.class) {
					result += Arrays.hashCode((long[]) value);
				} else if (elementClazz == short.class) {
					result += Arrays.hashCode((short[]) value);
				} else if (elementClazz == int.class) {
					result += Arrays.hashCode((int[]) value);
				} else if (elementClazz == float.class) {
					result += Arrays.hashCode((float[]) value);
				} else if (elementClazz == double.class) {
					result += Arrays.hashCode((double[]) value);
				} else {
					return 0;
				}
			} else {
				// Reference arrays hash their elements with the elements' own hashCode, so a
				// nested array contributes by identity here.
				result += Arrays.hashCode((Object[]) value);
			}
		} else {
			result += (value == null ? 0 : value.hashCode());
		}
		return result;
	}

	/**
	 * Gives the same result as addHashCode for null and non-array values; arrays go to the deep
	 * variant.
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

	/**
	 * Multiplies the seed by 31 first, then adds one sum: primitive arrays use Arrays.hashCode,
	 * arrays of arrays sum a recursive call per element (seeded with the already multiplied value,
	 * plus 1 for each null), and other reference arrays use Arrays.deepHashCode.
	 */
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
			addResult = Arrays.deepHashCode((Object[]) property);
		}
		result = result + addResult;
		return result;
	}

	/**
	 * Dispatches on the component type to the matching Arrays.hashCode overload; any other
	 * component type throws IllegalArgumentException.
	 */
	private static int calcHashCodeForPrimitiveArrayObject(Object property)
		throws IllegalArgumentException {
		final int addResult;
		final Class<?> elementClazz = property.getClass().getComponentType();
		if (elementClazz == byte.class) {
			addResult = Arrays.hashCode((byte[]) property);
		} else if (elementClazz == boolean.class) {
			addResult = Arrays.hashCode((boolean[]) property);
		} else if (elementClazz == char.class) {
			addResult = Arrays.hashCode((char[]) property);
		} else if (elementClazz == long.class) {
			addResult = Arrays.hashCode((long[]) property);
		} else if (elementClazz == short.class) {
			addResult = Arrays.hashCode((short[]) property);
		} else if (elementClazz == int.class) {
			addResult = Arrays.hashCode((int[]) property);
		} else if (elementClazz == float.class) {
			addResult = Arrays.hashCode((float[]) property);
		} else if (elementClazz == double.class) {
			addResult = Arrays.hashCode((double[]) property);
		} else {
			throw new IllegalArgumentException("unsupported element class: '"
				+ elementClazz.getName() + "'");
		}
		return addResult;
	}

	private HashCodeUtils() {
		super();
	}
}
