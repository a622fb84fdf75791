/*
 * Contract for making a timeout object from a period in milliseconds.
 */
package com.valmerel.iclc.utils.time;

public interface ITimeoutFactory {

	ITimeout create(long periodMs) throws IllegalArgumentException;
	
}
