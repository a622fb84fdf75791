package com.valmerel.iclc.io.transfer;

/**
 * Holds some data and sending/recipient information.
 * 
 * @param <D>
 *            the payload type
 */
public interface IPacket<D> {

	/**
	 * Get the packet payload.
	 * 
	 * @return the packet payload
	 */
	public D getPayload();
}
