package com.valmerel.io.csl.client.connector.btle;

import com.valmerel.io.btle.api.IBtleAdapter;
import com.valmerel.io.csl.client.connector.btle.conn.IBtleCslClientConnectionFactory;

/**
 * Joins CSL clients to the BTLE layer.
 */
public interface IBtleCslClientConnector
{
	/**
	 * @return A factory of CSL connections over the given adapter.
	 */
	public IBtleCslClientConnectionFactory createClientConnectionFactory(IBtleAdapter adapter) throws IllegalArgumentException;
}
