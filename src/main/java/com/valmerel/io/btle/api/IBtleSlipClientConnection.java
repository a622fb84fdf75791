package com.valmerel.io.btle.api;

import com.valmerel.iclc.io.conn.IConnection;
import com.valmerel.iclc.io.transfer.raw.IRawDataTransferHandler;
import com.valmerel.io.btle.api.exception.BtleSlipClientNotConnectedException;

/**
 * The transfer handler is available only while connected; before that the getter throws.
 */
public interface IBtleSlipClientConnection extends IConnection {

	/**
	 * Transfer handler for "main" (in/out) characteristics.
	 * @throws BtleSlipClientNotConnectedException - if no connection established
	 */
	IRawDataTransferHandler getTransferHandler() throws BtleSlipClientNotConnectedException;
	
}
