package com.valmerel.io.csl.client.context.impl;

import com.valmerel.iclc.utils.lang.ArgUtils;
import com.valmerel.io.csl.client.context.CslClientIoConfig;
import com.valmerel.io.csl.client.context.CslClientIoSettings;
import com.valmerel.io.csl.client.context.ICslClientContext;
import com.valmerel.io.csl.core.context.ICslCoreIoContext;
import com.valmerel.io.csl.core.frame.ICslPacketFactory;

/**
 * Default CSL client I/O context.
 */
final public class DefaultCslClientContext implements ICslClientContext
{
	// ---------------------------------------------------------------------------------------------
	// :: Members
	// ---------------------------------------------------------------------------------------------

	/**
	 * Context configuration.
	 */
	protected final CslClientIoConfig clientIoConfig;

	/**
	 * Context settings.
	 */
	protected final CslClientIoSettings clientIoSettings;

	/**
	 * Core I/O context.
	 */
	protected final ICslCoreIoContext coreIoContext;

	/**
	 * Lower protocol layer client context, always {@code null}.
	 */
	protected final Object lowerLayerClientContext;

	/**
	 * CSL packet factory.
	 */
	protected final ICslPacketFactory cslPacketFactory;


	// ---------------------------------------------------------------------------------------------
	// :: Ctor
	// ---------------------------------------------------------------------------------------------

	/**
	 * Constructing a new I/O context using the given parameters.
	 *
	 * @param coreIoContext             Core I/O context.
	 * @param clientIoConfig            Client I/O configuration instance.
	 * @param clientIoSettings          Client I/O settings instance.
	 * @param cslPacketFactory          CSL packet factory.
	 * @throws IllegalArgumentException If any arguments are {@code null}.
	 */
	public DefaultCslClientContext(final ICslCoreIoContext coreIoContext,
								   final CslClientIoConfig clientIoConfig,
								   final CslClientIoSettings clientIoSettings,
								   final ICslPacketFactory cslPacketFactory)
		throws IllegalArgumentException
	{
		// All four arguments are checked before any field is assigned, so a failed check leaves no
		// partly built context.
		ArgUtils.assertNotNull(coreIoContext);
		ArgUtils.assertNotNull(clientIoConfig);
		ArgUtils.assertNotNull(clientIoSettings);
		ArgUtils.assertNotNull(cslPacketFactory);

		// The config and settings are stored by reference; changes made to them afterwards are
		// visible through this context.
		this.clientIoConfig = clientIoConfig;
		this.clientIoSettings = clientIoSettings;
		this.coreIoContext = coreIoContext;
		this.cslPacketFactory = cslPacketFactory;
		// Always null here; no constructor argument sets it.
		this.lowerLayerClientContext = null;
	}


	// ---------------------------------------------------------------------------------------------
	// :: ICslClientContext implementation
	// ---------------------------------------------------------------------------------------------

	@Override
	public final CslClientIoConfig getClientIoConfig()
	{
		return clientIoConfig;
	}

	@Override
	public final CslClientIoSettings getClientIoSettings()
	{
		return clientIoSettings;
	}

	@Override
	public final ICslCoreIoContext getCoreIoContext()
	{
		return coreIoContext;
	}
}
