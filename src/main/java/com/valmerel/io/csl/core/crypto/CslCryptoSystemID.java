package com.valmerel.io.csl.core.crypto;

import com.valmerel.iclc.model.core.pojo.AbstractSimplePojo;
import com.valmerel.iclc.utils.lang.ArgUtils;

/**
 * A 16-bit crypto system identifier that is ordered by its numeric value.
 */
public final class CslCryptoSystemID extends AbstractSimplePojo implements Comparable {

	/**
	 * generic ID for the global crypto system.
	 */
	public static final CslCryptoSystemID BASE = new CslCryptoSystemID(0x7FFF);

	/**
	 * AES-128.
	 */
	public static final CslCryptoSystemID AES128 = new CslCryptoSystemID(0x0010);

	/**
	 * ECC KEY AGREEMENT 224 + KDF_X963 56 (no authentication) + AES-128 ECB + AES-128 CBC MAC.
	 */
	public static final CslCryptoSystemID AES128_ECDH224R1_KD56C = new CslCryptoSystemID(0x0011);

	private final int value;

	public CslCryptoSystemID(int value) throws IllegalArgumentException {
		// Limited to an unsigned 16-bit range, 0 to 65535; for example BASE is 0x7FFF, which is
		// 32767.
		ArgUtils.assertInRange(value, 0, 65535);
		this.value = value;
	}

	@Override
	public final int compareTo(Object target) {
		// A non-null argument of another type throws ClassCastException.
		CslCryptoSystemID targetId = (CslCryptoSystemID) target;

		// null sorts before any ID
		if (targetId == null) {
			// A null argument makes this ID compare greater, so null sorts first.
			return 1;
		}
		int targetVal = targetId.getValue();

		if (value == targetVal) {
			return 0;

		} else if (value > targetVal) {
			return 1;
		}
		return -1;
	}

	public final int getValue() {
		return value;
	}
}
