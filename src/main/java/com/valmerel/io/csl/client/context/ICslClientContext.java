package com.valmerel.io.csl.client.context;

import com.valmerel.io.csl.core.context.ICslCoreIoContext;

/**
 * CSL client I/O context.
 */
public interface ICslClientContext
{
	// ---------------------------------------------------------------------------------------------
	// :: Public API
	// ---------------------------------------------------------------------------------------------

	/**
	 * @return The I/O context configuration.
	 */
	public CslClientIoConfig getClientIoConfig();

	/**
	 * @return The I/O context settings.
	 */
	public CslClientIoSettings getClientIoSettings();

	/**
	 * @return The core I/O context.
	 */
	public ICslCoreIoContext getCoreIoContext();
}
