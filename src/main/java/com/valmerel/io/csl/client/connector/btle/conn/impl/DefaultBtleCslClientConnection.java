/*
 * Wraps a BTLE SLIP connection as a CSL unicast connection that moves ciphered frames. connect()
 * asks the adapter for the SLIP connection only once and reuses it on later connects. It then
 * opens that connection, caps the raw receive size at the context's frame buffer size and wraps
 * the raw handler in a frame adapter. Every method that touches state is synchronized on the
 * instance. The connection counts as connected only while the frame handler is set and the SLIP
 * connection also reports itself connected.
 */
package com.valmerel.io.csl.client.connector.btle.conn.impl;

import com.valmerel.iclc.io.conn.exception.ConnectFailedException;
import com.valmerel.iclc.io.transfer.IDataTransferHandler;
import com.valmerel.iclc.io.transfer.raw.IRawDataTransferHandler;
import com.valmerel.io.btle.api.IBtleAdapter;
import com.valmerel.io.btle.api.IBtleSlipClientConnection;
import com.valmerel.io.btle.api.core.BtleSlipClientConnectionSettings;
import com.valmerel.io.btle.api.exception.BtleAdapterException;
import com.valmerel.io.btle.api.exception.BtleSlipClientNotConnectedException;
import com.valmerel.io.csl.client.conn.ICslUnicastClientConnection;
import com.valmerel.io.csl.client.context.ICslClientContext;
import com.valmerel.io.csl.client.exception.CslClientConnectFailedException;
import com.valmerel.io.csl.client.exception.CslClientLowerLayerConnectFailedException;
import com.valmerel.io.csl.client.exception.CslClientNotConnectedException;
import com.valmerel.io.csl.core.frame.CslCipheredFrame;

/**
 * CSL connection over a BTLE SLIP connection, created by the adapter on the first connect.
 */
final class DefaultBtleCslClientConnection implements ICslUnicastClientConnection
{
	private final ICslClientContext context;
	private final IBtleAdapter adapter;
	private final BtleSlipClientConnectionSettings settings;
	private final DefaultBtleSlipCslDataTransferHandlerAdapterProvider dataTransferHandlerAdapterProvider;

	/**
	 * Created on the first connect and kept after a disconnect, so a reconnect reuses the same
	 * SLIP connection and settings.
	 */
	private IBtleSlipClientConnection btleConnection;
	/**
	 * Set only as the last step of a successful connect and cleared by disconnect; isConnected
	 * depends on this.
	 */
	private IDataTransferHandler<CslCipheredFrame> transferHandler;

	DefaultBtleCslClientConnection(final ICslClientContext context, final IBtleAdapter adapter, final BtleSlipClientConnectionSettings settings,
			final DefaultBtleSlipCslDataTransferHandlerAdapterProvider dataTransferHandlerAdapterProvider)
	{
		this.context = context;
		this.adapter = adapter;
		this.settings = settings;
		this.dataTransferHandlerAdapterProvider = dataTransferHandlerAdapterProvider;
	}

	@Override
	public final ICslClientContext getContext()
	{
		return context;
	}

	@Override
	public final synchronized void connect() throws CslClientConnectFailedException, InterruptedException
	{
		if (isConnected()) { return; }
		try {
			if (btleConnection == null) {
				btleConnection = adapter.createSlipClientConnection(settings);
			}
			btleConnection.connect();
			final IRawDataTransferHandler rawHandler = btleConnection.getTransferHandler();
			// The receive limit goes on the raw handler before the frame adapter is built around
			// it, so every packet the adapter decodes is bound by it.
			rawHandler.setMaxReceiveSize(context.getClientIoConfig().getFrameBufferSize());
			// Assigned last, so if any earlier step throws, isConnected stays false and a later
			// connect retries the whole sequence.
			transferHandler = dataTransferHandlerAdapterProvider.createAdapter(rawHandler, context.getCoreIoContext().getCipheredFrameCodec());
		}
		catch (BtleAdapterException | BtleSlipClientNotConnectedException e) {
			throw new CslClientConnectFailedException("BTLE connection failed", e);
		}
		catch (ConnectFailedException e) {
			throw new CslClientLowerLayerConnectFailedException(e);
		}
	}

	@Override
	public final synchronized void disconnect()
	{
		// Cleared first, so isConnected reports false from here on, whatever the SLIP disconnect
		// does.
		transferHandler = null;
		if (btleConnection != null) {
			btleConnection.disconnect();
		}
	}

	@Override
	public final synchronized boolean isConnected()
	{
		// The null check short-circuits, so btleConnection is read only after a connect has set
		// both fields.
		return (transferHandler != null) && btleConnection.isConnected();
	}

	@Override
	public final synchronized IDataTransferHandler<CslCipheredFrame> getTransferHandler() throws CslClientNotConnectedException
	{
		if (!isConnected()) {
			throw new CslClientNotConnectedException("not connected");
		}
		return transferHandler;
	}
}
