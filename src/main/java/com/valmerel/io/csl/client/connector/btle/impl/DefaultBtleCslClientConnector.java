/*
 * Builds connection factories for a BTLE adapter: each call checks the adapter, creates a fresh
 * SLIP data-transfer handler adapter provider and hands both to a new default connection factory,
 * so no state is kept between calls.
 */
package com.valmerel.io.csl.client.connector.btle.impl;

import com.valmerel.iclc.utils.lang.ArgUtils;
import com.valmerel.io.btle.api.IBtleAdapter;
import com.valmerel.io.csl.client.connector.btle.IBtleCslClientConnector;
import com.valmerel.io.csl.client.connector.btle.conn.IBtleCslClientConnectionFactory;
import com.valmerel.io.csl.client.connector.btle.conn.impl.DefaultBtleCslClientConnectionFactory;
import com.valmerel.io.csl.client.connector.btle.conn.impl.DefaultBtleSlipCslDataTransferHandlerAdapterProvider;

/**
 * Default implementation of {@link IBtleCslClientConnector} based on BTLE SLIP data transfer.
 */
public final class DefaultBtleCslClientConnector implements IBtleCslClientConnector
{
	// ---------------------------------------------------------------------------------------------
	// :: IBtleCslClientConnector implementation
	// ---------------------------------------------------------------------------------------------

	@Override
	public final IBtleCslClientConnectionFactory createClientConnectionFactory(final IBtleAdapter adapter)
		throws IllegalArgumentException
	{
		// A null adapter is rejected here, before any provider or factory is built.
		ArgUtils.assertNotNull(adapter);

		// A new provider is created on every call, so no two returned factories share one.
		final DefaultBtleSlipCslDataTransferHandlerAdapterProvider dataTransferHandlerAdapterProvider =
			new DefaultBtleSlipCslDataTransferHandlerAdapterProvider();

		return new DefaultBtleCslClientConnectionFactory(
			adapter,
			dataTransferHandlerAdapterProvider);
	}
}
