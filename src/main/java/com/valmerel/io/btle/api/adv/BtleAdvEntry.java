/*
 * Holds one advertising data entry as a type code and its raw bytes, with the type checked to fit
 * in an unsigned byte.
 */
package com.valmerel.io.btle.api.adv;

import com.valmerel.iclc.model.core.pojo.AbstractSimplePojo;
import com.valmerel.iclc.utils.lang.ArgUtils;
import com.valmerel.iclc.utils.lang.array.UBytes;

public final class BtleAdvEntry extends AbstractSimplePojo {

	private final int type;
	private final UBytes rawData;

	/**
	 * 
	 * @param type - ADV Type (@ref BLE_GAP_AD_TYPE_DEFINITIONS)
	 */
	public BtleAdvEntry(int type, UBytes rawData) throws IllegalArgumentException {
		// Types outside 0..255, such as 256 or -1, are rejected before the data is checked.
		boolean isUint8 = (type >= 0) && (type <= 255);
		if (!isUint8) {
			throw new IllegalArgumentException("argument out of range (UINT8)");
		}
		ArgUtils.assertNotNull(rawData);
		
		this.type = type;
		this.rawData = rawData;
	}

	public final int getType() {
		return type;
	}
	
	public final UBytes getRawData() {
		return rawData;
	}
	
}
