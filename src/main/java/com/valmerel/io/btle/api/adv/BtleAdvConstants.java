package com.valmerel.io.btle.api.adv;

import com.valmerel.iclc.utils.lang.EByteOrder;

/**
 * Holds constants only.
 */
public final class BtleAdvConstants {

	/**
	 * Byte order of advertising data values.
	 */
	public static final EByteOrder DEFAULT_BYTE_ORDER = EByteOrder.LITTLE_ENDIAN;
	
}
