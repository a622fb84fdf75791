/*
 * holds the byte order codecs use by default, which is big-endian.
 */
package com.valmerel.io.csl.core.common;

import com.valmerel.iclc.utils.lang.EByteOrder;

public final class CslCodecConstants {

	public static final EByteOrder DEFAULT_BYTE_ORDER = EByteOrder.BIG_ENDIAN;
}
