/*
 * Wraps a 128-bit UUID and converts between it and 16-bit values placed inside the Bluetooth base
 * UUID. fromUuid16Value builds such a UUID, isUuid16 tests for that shape, and getUuid16Value
 * recovers the value only when the test holds.
 */
package com.valmerel.io.btle.api.core;

import com.valmerel.iclc.model.core.pojo.AbstractSimplePojo;
import com.valmerel.iclc.utils.lang.ArgUtils;

import java.util.UUID;

public final class BtUuid extends AbstractSimplePojo implements Comparable<BtUuid> {

	/**
	 * Full 128-bit UUID.
	 */
	private final UUID uuid128;

	public BtUuid(UUID uuid128) throws IllegalArgumentException {
		ArgUtils.assertNotNull(uuid128);
		
		this.uuid128 = uuid128;
	}

	public final UUID getUuid128() {
		return uuid128;
	}
	
	/**
	 * True if the UUID is a 16-bit value embedded in the Bluetooth base UUID.
	 */
	public final boolean isUuid16() {
		boolean lsbMatchesBaseUuid = uuid128.getLeastSignificantBits() == 0x800000805f9b34fbL;
		// Clearing bits 32..47 of the high half must leave exactly 0x1000; any other set bit means
		// a full 128-bit UUID.
		boolean msbMatchesBaseUuid = (uuid128.getMostSignificantBits() & ~0xFFFF00000000L) == 0x1000L;
		return (lsbMatchesBaseUuid && msbMatchesBaseUuid);
	}

	public final int getUuid16Value() throws IllegalStateException {
		if (!isUuid16()) {
			throw new IllegalStateException("no UUID16");
		}
		// The 16-bit value sits in bits 32..47, e.g. high half 0x0000123400001000 shifted right by
		// 32 and masked gives 0x1234.
		return (int)(uuid128.getMostSignificantBits() >> 32) & 0xFFFF;
	}
	
	@Override
	public final int compareTo(BtUuid another) {
		if (another == null) {
			return 1;
		}
		return this.uuid128.compareTo(another.uuid128);
	}

	@Override
	public final String toString() {
		return uuid128.toString();
	}

	public static BtUuid fromUuid16Value(int uuid16Value) throws IllegalArgumentException {
		boolean isUint16 = (uuid16Value >= 0) && (uuid16Value <= 0xFFFF);

		if (!isUint16) {
			throw new IllegalArgumentException("argument out of range (UINT16)");
		}
		
		// Places the value in bits 32..47, e.g. 0x0002 gives high half 0x0000000200001000 after
		// the OR.
		long msb = ((long)uuid16Value) << 32;
		msb |= 0x1000L;
		long lsb = 0x800000805f9b34fbL;
		return new BtUuid(new UUID(msb, lsb));
	}


}
