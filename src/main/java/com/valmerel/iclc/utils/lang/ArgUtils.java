/*
 * Argument guards that throw IllegalArgumentException when a value is null, has the wrong length
 * or size, or lies out of range; otherwise they return normally.
 */
package com.valmerel.iclc.utils.lang;

public final class ArgUtils {

	private static String NULL_ARG_MSG = "'null' argument";
	private static String INVALID_LENGTH_ARG_MSG = "argument has an invalid length";

	/**
	 * Returns the argument so the check can be used inline, e.g. this.x = checkNotNull(x).
	 */
	public static <T> T checkNotNull(T arg)
		throws IllegalArgumentException {
		if (arg == null) {
			throw new IllegalArgumentException(NULL_ARG_MSG);
		}
		return arg;
	}

	public static void assertNotNull(Object arg)
		throws IllegalArgumentException {
		if (arg == null) {
			throw new IllegalArgumentException(NULL_ARG_MSG);
		}
	}
    

	/**
	 * Null and zero length are told apart by message: null yields the null-argument text, a
	 * zero-length string the invalid-length text.
	 */
	public static void assertStringNotEmpty(String arg)
		throws IllegalArgumentException {
		if (arg == null) {
			throw new IllegalArgumentException(NULL_ARG_MSG);
		} else if (arg.length() == 0) {
			throw new IllegalArgumentException(INVALID_LENGTH_ARG_MSG);
		}
	}

	/**
	 * Requires exactly the given length; e.g. length 3 accepts "abc" and rejects "ab".
	 */
	public static void assertStringLength(String arg, int length)
		throws IllegalArgumentException {
		if (arg == null) {
			throw new IllegalArgumentException(NULL_ARG_MSG);
		}
		else if (arg.length() != length) {
			throw new IllegalArgumentException(INVALID_LENGTH_ARG_MSG);
		}
	}

	public static void assertUInt32(long arg)
		throws IllegalArgumentException {
		// Unsigned 32-bit range 0..2^32-1 inclusive: -1 and 4294967296 fail, while 0 and
		// 4294967295 pass.
		final boolean inUInt32Range = (arg >= 0) && (arg <= 4294967295L);
		if (!inUInt32Range) {
			throw new IllegalArgumentException("argument out of range (UINT32)");
		}
	}

	/**
	 * Both bounds are inclusive: assertInRange(5, 1, 5) passes, and 6 fails with "argument out of
	 * range (1..5)".
	 */
	public static void assertInRange(int arg, int from, int to)
		throws IllegalArgumentException {
        if (arg<from ||  arg>to) {
			throw new IllegalArgumentException("argument out of range (" + from + ".." + to + ")");
        }
    }

	/**
	 * Rejects a null array or any null element; an empty array passes.
	 */
	public static <T> void assertArrayNotNull(T[] arg)
		throws IllegalArgumentException {
		if (arg == null) {
			throw new IllegalArgumentException(NULL_ARG_MSG);
		} else {
			for (int i = 0; i < arg.length; i++) {
				if (arg[i] == null) {
					throw new IllegalArgumentException("'null' elements not permitted");
				}
			}
		}
	}

	public static void assertArrayNotEmpty(byte[] arg)
		throws IllegalArgumentException {
		if (arg == null) {
			throw new IllegalArgumentException(NULL_ARG_MSG);
		}
		else if (arg.length <= 0) {
			throw new IllegalArgumentException("array argument must not be empty");
		}
	}

	/**
	 * Length 0 fails as too small (min 1), and length 17 fails as too large (max 16).
	 */
	public static void assertArraySizeOneToSixteen(byte[] arg)
		throws IllegalArgumentException {
		if (arg == null) {
			throw new IllegalArgumentException(NULL_ARG_MSG);
		}
		doAssertArraySize(arg.length, 1, 16);
	}

	/**
	 * Shared inclusive bounds check; passing the same value as min and max demands an exact
	 * length.
	 */
	private static void doAssertArraySize(int arrayLength, int minLength, int maxLength)
		throws IllegalArgumentException {
		if (arrayLength < minLength) {
			throw new IllegalArgumentException("argument array too small - min: "+ minLength);
		}
		if (arrayLength > maxLength) {
			throw new IllegalArgumentException("argument array too large - max: "+ maxLength);
		}
	}

	public static void assertArraySize(byte[] arg, int expectedSize)
		throws IllegalArgumentException {
		if (arg == null) {
			throw new IllegalArgumentException(NULL_ARG_MSG);
		}
		doAssertArraySize(arg.length, expectedSize, expectedSize);
	}

	/**
	 * Requires exactly five elements.
	 */
	public static void assertArraySizeFive(int[] arg)
		throws IllegalArgumentException {
		if (arg == null) {
			throw new IllegalArgumentException(NULL_ARG_MSG);
		}
		doAssertArraySize(arg.length, 5, 5);
	}
}
