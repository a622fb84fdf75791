package com.valmerel.iclc.utils.time;

public interface ITimeout {

	/** Starts the period again from now. */
	void reset();

	/**
	 * True once the period since creation or the last reset has passed.
	 */
	boolean isExpired();
}
