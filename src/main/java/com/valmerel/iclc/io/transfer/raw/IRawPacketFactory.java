package com.valmerel.iclc.io.transfer.raw;

import com.valmerel.iclc.io.conn.address.IEpAddress;
import com.valmerel.iclc.utils.lang.array.UBytes;

/**
 * Create raw packets.
 */
public interface IRawPacketFactory {

	/**
	 * Create a packet.
	 * 
	 * @param senderAddress
	 *            sender address
	 * @param receiverAddress
	 *            receiver address
	 * @param payload
	 *            the packet payload
	 * 
	 * @return the packet
	 * 
	 * @throws IllegalArgumentException
	 *             if an argument is invalid
	 */
	public IRawPacket createPacket(final IEpAddress senderAddress, final IEpAddress receiverAddress, final UBytes payload) throws IllegalArgumentException;
}
