package com.valmerel.iclc.io.transfer.impl;

import com.valmerel.iclc.io.conn.address.IEpAddress;
import com.valmerel.iclc.io.transfer.IPacket;
import com.valmerel.iclc.model.core.pojo.AbstractComplexPojo;
import com.valmerel.iclc.utils.lang.ArgUtils;

/**
 * Default implementation of an IPacket.
 * 
 * @param <P>
 *            the payload type
 */
public class DefaultPacket<P> extends AbstractComplexPojo implements IPacket<P> {

	// packet payload
	protected final P payload;
	/**
	 * Only the payload is checked for null; the timestamp and both addresses are stored as given,
	 * so either address may be null.
	 */
	protected final long timestamp;
	protected final IEpAddress receiverAddress;
	protected final IEpAddress senderAddress;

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
	public DefaultPacket(IEpAddress senderAddress, IEpAddress receiverAddress, final long timestamp, final P payload) throws IllegalArgumentException {
		// Rejects a null payload so getPayload never returns null.
		ArgUtils.assertNotNull(payload);
		this.payload = payload;
		this.timestamp = timestamp;
		this.receiverAddress = receiverAddress;
		this.senderAddress = senderAddress;
	}

	@Override
	public final P getPayload() {
		// Returns the stored reference itself, not a copy.
		return payload;
	}
}
