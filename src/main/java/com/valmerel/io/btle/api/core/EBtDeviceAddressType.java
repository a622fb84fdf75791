package com.valmerel.io.btle.api.core;

/**
 * Ordinal order matters: BtTypedDeviceAddress sorts PUBLIC before RANDOM.
 */
public enum  EBtDeviceAddressType {

	/**
	 * (BLE_GAP_ADDR_TYPE_PUBLIC)
	 * <p>Public address.
	 */
	PUBLIC,

	/**
	 * (BLE_GAP_ADDR_TYPE_RANDOM_STATIC)
	 * <p>Randomly generated address. 
	 */
	RANDOM
}
