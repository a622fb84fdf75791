package com.valmerel.io.csl.client.conn;

import com.valmerel.iclc.io.conn.IConnection;
import com.valmerel.iclc.io.transfer.IDataTransferHandler;
import com.valmerel.io.csl.client.context.ICslClientContext;
import com.valmerel.io.csl.client.exception.CslClientConnectFailedException;
import com.valmerel.io.csl.client.exception.CslClientNotConnectedException;
import com.valmerel.io.csl.core.frame.CslCipheredFrame;

/**
 * A connection to one remote CSL end point; one transfer packet carries one ciphered frame.
 */
public interface ICslUnicastClientConnection extends IConnection
{
	/**
	 * @return The client context the connection was created with.
	 */
	public ICslClientContext getContext();

	/**
	 * @throws CslClientConnectFailedException A failure of the lower layer's connect comes as its
	 *                                         subclass CslClientLowerLayerConnectFailedException.
	 */
	@Override
	public void connect() throws CslClientConnectFailedException, InterruptedException;

	/**
	 * @return The frame transfer handler; receive() gives {@code null} when its timeout passes
	 *         and throws a CslClientInvalidResponseException for a packet that is no frame.
	 */
	public IDataTransferHandler<CslCipheredFrame> getTransferHandler() throws CslClientNotConnectedException;
}
