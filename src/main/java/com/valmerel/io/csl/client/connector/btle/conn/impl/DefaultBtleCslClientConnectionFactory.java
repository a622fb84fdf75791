/*
 * Builds unconnected CSL connections over one BTLE adapter. Each call packs the device address,
 * connect timeout and optional out-of-band queue into SLIP connection settings. It passes them,
 * with the shared adapter and frame-adapter provider, to a new connection. The adapter is first
 * used only when that connection's connect() runs.
 */
package com.valmerel.io.csl.client.connector.btle.conn.impl;

import com.valmerel.iclc.io.transfer.raw.IRawPacket;
import com.valmerel.iclc.utils.lang.ArgUtils;
import com.valmerel.io.btle.api.IBtleAdapter;
import com.valmerel.io.btle.api.core.BtTypedDeviceAddress;
import com.valmerel.io.btle.api.core.BtleSlipClientConnectionSettings;
import com.valmerel.io.csl.client.conn.ICslUnicastClientConnection;
import com.valmerel.io.csl.client.connector.btle.conn.IBtleCslClientConnectionFactory;
import com.valmerel.io.csl.client.context.ICslClientContext;

import java.util.Queue;

public final class DefaultBtleCslClientConnectionFactory implements IBtleCslClientConnectionFactory
{
	private final IBtleAdapter adapter;
	private final DefaultBtleSlipCslDataTransferHandlerAdapterProvider dataTransferHandlerAdapterProvider;

	public DefaultBtleCslClientConnectionFactory(final IBtleAdapter adapter,
			final DefaultBtleSlipCslDataTransferHandlerAdapterProvider dataTransferHandlerAdapterProvider) throws IllegalArgumentException
	{
		// Both are shared by every connection this factory creates, so a null here would fail
		// early rather than at a later connect.
		ArgUtils.assertNotNull(adapter);
		ArgUtils.assertNotNull(dataTransferHandlerAdapterProvider);
		this.adapter = adapter;
		this.dataTransferHandlerAdapterProvider = dataTransferHandlerAdapterProvider;
	}

	@Override
	public final ICslUnicastClientConnection createConnection(final ICslClientContext context, final BtTypedDeviceAddress deviceAddress,
			final int connectTimeoutMs, final Queue<IRawPacket> oobNotifQueue) throws IllegalArgumentException
	{
		// Only the context is checked here; the address, timeout and queue go to the settings
		// builder as given.
		ArgUtils.assertNotNull(context);
		final BtleSlipClientConnectionSettings settings = new BtleSlipClientConnectionSettings.Builder()
				.setDeviceAddress(deviceAddress)
				.setConnectTimeoutMs(connectTimeoutMs)
				.setOobNotifQueue(oobNotifQueue)
				.build();
		return new DefaultBtleCslClientConnection(context, adapter, settings, dataTransferHandlerAdapterProvider);
	}
}
