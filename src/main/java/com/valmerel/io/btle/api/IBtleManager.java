package com.valmerel.io.btle.api;

/**
 * Entry point for obtaining an adapter; callers must handle a null default adapter.
 */
public interface IBtleManager {

	/**
	 * NULL if there are no adapters.
	 */
	IBtleAdapter getDefaultAdapter();
	
}
