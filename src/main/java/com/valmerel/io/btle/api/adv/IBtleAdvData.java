/*
 * Contract for parsed advertising data: validity, device name and 16-bit service UUID values.
 */
package com.valmerel.io.btle.api.adv;

public interface IBtleAdvData {
	
	boolean isValid();
	String getDeviceName();
	int[] getServiceUuid16ValueArr();
	
}
