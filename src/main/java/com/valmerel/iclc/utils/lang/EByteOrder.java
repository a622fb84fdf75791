/*
 * Two byte-order choices: most significant byte first, or least significant byte first.
 */
package com.valmerel.iclc.utils.lang;

public enum EByteOrder {
	BIG_ENDIAN,
	LITTLE_ENDIAN;
}
