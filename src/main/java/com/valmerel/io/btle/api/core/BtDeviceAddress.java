/*
 * Wraps a six-byte device address, orders addresses by their bytes and prints them as
 * colon-separated hex pairs.
 */
package com.valmerel.io.btle.api.core;

import com.valmerel.iclc.model.core.pojo.AbstractSimplePojo;
import com.valmerel.iclc.utils.lang.ArgUtils;
import com.valmerel.iclc.utils.lang.array.UBytes;
import com.valmerel.iclc.utils.lang.string.HexStringUtils;

public final class BtDeviceAddress extends AbstractSimplePojo implements Comparable<BtDeviceAddress> {

	private final UBytes addrData;

	public BtDeviceAddress(byte[] addrData) throws IllegalArgumentException {
		ArgUtils.assertNotNull(addrData);
		// Only six-byte arrays are accepted; any other length, including empty, throws.
		if (addrData.length != 6) {
			throw new IllegalArgumentException("invalid size: " + addrData.length);
		}
		this.addrData = UBytes.create(addrData);
	}

	public final UBytes getData() {
		return addrData;
	}
	
	@Override
	public final int compareTo(BtDeviceAddress addr) {
		// A null argument sorts before this address.
		if (addr == null) {
			return 1;
		}
		return this.addrData.compareTo(addr.addrData);
	}
	
	@Override
	public final String toString() {
		StringBuilder b = new StringBuilder();
		// Each byte's hex form is appended, with a colon before every byte except the first,
		// giving five separators for six bytes.
		for (int i = 0; i < addrData.length(); i++) {
			if (i > 0) {
				b.append(":");
			}
			b.append(HexStringUtils.uint8ToSimpleHexString(addrData.get(i)));
		}	
		return b.toString();
	}
}
