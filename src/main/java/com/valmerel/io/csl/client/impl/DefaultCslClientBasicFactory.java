/*
 * Builds CSL client contexts, session handlers and data channel factories from a core factory. The
 * constructor requests one frame codec factory and feeds it to both the crypto and I/O context
 * factories, then fixes a default config and settings. Each context is made fresh: a crypto
 * context, then an I/O context around it, then a packet factory on that context's timestamp
 * provider, all wrapped with the shared config and cloned settings.
 */
package com.valmerel.io.csl.client.impl;

import com.valmerel.iclc.utils.lang.ArgUtils;
import com.valmerel.iclc.utils.time.ITimestampProvider;
import com.valmerel.io.csl.client.ICslClientBasicFactory;
import com.valmerel.io.csl.client.channel.core.impl.DefaultCslClientChannelSupportFactory;
import com.valmerel.io.csl.client.channel.data.ICslClientDataChannelFactory;
import com.valmerel.io.csl.client.channel.data.impl.DefaultCslClientDataChannelFactory;
import com.valmerel.io.csl.client.channel.session.impl.DefaultCslClientSessionDataChannelFactory;
import com.valmerel.io.csl.client.context.CslClientIoConfig;
import com.valmerel.io.csl.client.context.CslClientIoSettings;
import com.valmerel.io.csl.client.context.ICslClientContext;
import com.valmerel.io.csl.client.context.impl.DefaultCslClientContext;
import com.valmerel.io.csl.client.session.ICslClientSessionHandler;
import com.valmerel.io.csl.client.session.impl.DefaultCslClientSessionHandler;
import com.valmerel.io.csl.core.ICslCoreFactory;
import com.valmerel.io.csl.core.context.ICslCoreIoContext;
import com.valmerel.io.csl.core.context.ICslCoreIoContextFactory;
import com.valmerel.io.csl.core.crypto.context.ICslCoreCryptoContext;
import com.valmerel.io.csl.core.crypto.context.ICslCoreCryptoContextFactory;
import com.valmerel.io.csl.core.crypto.exception.CslCryptoException;
import com.valmerel.io.csl.core.crypto.exception.CslCryptoInitException;
import com.valmerel.io.csl.core.frame.ICslPacketFactory;
import com.valmerel.io.csl.core.frame.codec.ICslFrameCodecFactory;
import com.valmerel.io.csl.core.frame.impl.DefaultCslPacketFactory;

public final class DefaultCslClientBasicFactory implements ICslClientBasicFactory
{
	// ---------------------------------------------------------------------------------------------
	// :: Members
	// ---------------------------------------------------------------------------------------------

	/**
	 * The CSL I/O context configuration.
	 */
	private CslClientIoConfig clientIoConfig;

	/**
	 * The CSL I/O context settings.
	 */
	private final CslClientIoSettings clientIoSettings;

	/**
	 * The CSL core crypto context factory.
	 */
	protected final ICslCoreCryptoContextFactory coreCryptoContextFactory;

	/**
	 * The CSL core I/O context factory.
	 */
	protected final ICslCoreIoContextFactory coreIoContextFactory;

	// ---------------------------------------------------------------------------------------------
	// :: Ctor
	// ---------------------------------------------------------------------------------------------

	/**
	 * Constructing the default factory.
	 *
	 * @param coreFactory               {@link ICslCoreFactory} to construct depending object.
	 * @throws CslCryptoException       If core context factory creation failed.
	 * @throws IllegalArgumentException If {@code coreFactory} is {@code null}.
	 */
	public DefaultCslClientBasicFactory(final ICslCoreFactory coreFactory)
		throws IllegalArgumentException, CslCryptoException
	{
		// A null core factory is rejected before any sub-factory is requested.
		ArgUtils.assertNotNull(coreFactory);

		// One codec factory is shared by the crypto and I/O context factories below, so both work
		// from the same frame codec setup.
		final ICslFrameCodecFactory frameCodecFactory = coreFactory.createFrameCodecFactory();
		coreCryptoContextFactory = coreFactory.createCoreCryptoContextFactory(frameCodecFactory);
		coreIoContextFactory = coreFactory.createCoreIoContextFactory(frameCodecFactory);

		// Built with the Builder defaults, so the frame buffer size is 0x0001_FFFE (131070); this
		// one config object is passed to every context this factory creates.
		this.clientIoConfig = new CslClientIoConfig.Builder().build();
		this.clientIoSettings = new CslClientIoSettings();
	}

	// ---------------------------------------------------------------------------------------------
	// :: ICslClientBasicFactory Implementation
	// ---------------------------------------------------------------------------------------------

	@Override
	public final ICslClientContext createClientContext() throws CslCryptoInitException
	{
		// A new crypto context per call; the I/O context on the next line is created around it, so
		// the crypto context must exist first.
		final ICslCoreCryptoContext cryptoContext = coreCryptoContextFactory.createCoreCryptoContext();
		final ICslCoreIoContext     coreIoContext = coreIoContextFactory.createCoreIoContext(cryptoContext);

		// The packet factory uses the I/O context's own timestamp provider, which is why it can
		// only be built after that context.
		final ITimestampProvider timestampProvider = coreIoContext.getTimestampProvider();
		final ICslPacketFactory cslPacketFactory = new DefaultCslPacketFactory(timestampProvider);

		// The config instance is shared across all contexts, while the settings are passed as the
		// result of clone() on the factory's instance rather than that instance itself.
		return new DefaultCslClientContext(
				coreIoContext,
				clientIoConfig,
				((CslClientIoSettings) clientIoSettings.clone()),
				cslPacketFactory);
	}

	@Override
	public final ICslClientSessionHandler createSessionHandler()
	{
		// Each call returns a new handler chain: a session data channel factory over a new channel
		// support factory.
		return new DefaultCslClientSessionHandler(
				new DefaultCslClientSessionDataChannelFactory(
						new DefaultCslClientChannelSupportFactory()
				)
		);
	}

	@Override
	public final ICslClientDataChannelFactory createDataChannelFactory()
	{
		// Also a new channel support factory per call, not shared with session handlers.
		return new DefaultCslClientDataChannelFactory(
				new DefaultCslClientChannelSupportFactory()
		);
	}
}
