package com.valmerel.iclc.io.transfer;

import java.io.IOException;

/**
 * Transfer data of type D over an IO connection.
 * 
 * @param <D>
 *            the type of the data
 */
public interface IDataTransferHandler<D> {
	
	/**
	 * Receive data.
	 * 
	 * @return the data or null if no data received
	 * 
	 * @throws InterruptedException
	 * @throws IOException
	 */
	public D receive() throws InterruptedException, IOException;

	/**
	 * Send data.
	 * 
	 * @param data
	 *            the data to send
	 * 
	 * @throws IllegalArgumentException
	 *             if an argument is invalid
	 * @throws IOException
	 *             if an send error occurred
	 */
	public void send(final D data) throws IllegalArgumentException, IOException;

	/**
	 * Set the receive timeout.
	 * 
	 * @param timeout
	 *            the timeout in milliseconds or 0
	 * 
	 * @throws IllegalArgumentException
	 *             if an argument is invalid
	 */
	public void setReceiveTimeout(final int timeout) throws IllegalArgumentException;	
}
