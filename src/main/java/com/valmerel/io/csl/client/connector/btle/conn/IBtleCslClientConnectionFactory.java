package com.valmerel.io.csl.client.connector.btle.conn;

import com.valmerel.iclc.io.transfer.raw.IRawPacket;
import com.valmerel.io.btle.api.core.BtTypedDeviceAddress;
import com.valmerel.io.csl.client.conn.ICslUnicastClientConnection;
import com.valmerel.io.csl.client.context.ICslClientContext;

import java.util.Queue;

/**
 * Creates CSL connections to BTLE SLIP devices.
 */
public interface IBtleCslClientConnectionFactory
{
	/**
	 * @param connectTimeoutMs Max. time to establish the BTLE connection.
	 * @param oobNotifQueue    Queue for the device's out-of-band notification packets; {@code null}
	 *                         if not needed.
	 * @return A connection, not connected yet.
	 */
	public ICslUnicastClientConnection createConnection(ICslClientContext context, BtTypedDeviceAddress deviceAddress,
			int connectTimeoutMs, Queue<IRawPacket> oobNotifQueue) throws IllegalArgumentException;
}
