package com.valmerel.iclc.io.transfer.raw.impl;

import com.valmerel.iclc.io.conn.address.IEpAddress;
import com.valmerel.iclc.io.transfer.impl.DefaultPacket;
import com.valmerel.iclc.io.transfer.raw.IRawPacket;
import com.valmerel.iclc.utils.lang.array.UBytes;

/**
 * Default implementation of an IRawPacket.
 */
public final class RawPacket extends DefaultPacket<UBytes> implements IRawPacket {

	/**
	 * Create a new packet.
	 * 
	 * @param senderAddress
	 * 			the sending address
	 * @param receiverAddress
	 * 			the recipient address
	 * @param timestamp
	 *          the creation timestamp
	 * @param payload
	 *          the packet payload data
	 * 
	 * @throws IllegalArgumentException
	 *             if an argument is invalid
	 */
	public RawPacket(IEpAddress senderAddress, IEpAddress receiverAddress, final long timestamp, final UBytes payload) throws IllegalArgumentException {
		// All argument checks live in DefaultPacket, so a null payload is rejected here as well;
		// the timestamp is taken as given.
		super(senderAddress, receiverAddress, timestamp, payload);
	}
}
