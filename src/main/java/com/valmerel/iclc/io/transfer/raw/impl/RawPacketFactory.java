package com.valmerel.iclc.io.transfer.raw.impl;

import com.valmerel.iclc.io.conn.address.IEpAddress;
import com.valmerel.iclc.io.transfer.raw.IRawPacket;
import com.valmerel.iclc.io.transfer.raw.IRawPacketFactory;
import com.valmerel.iclc.utils.lang.ArgUtils;
import com.valmerel.iclc.utils.lang.array.UBytes;
import com.valmerel.iclc.utils.time.DefaultUnixTimestampProvider;
import com.valmerel.iclc.utils.time.ITimestampProvider;

/**
 * Raw packet factory implementation.
 */
public final class RawPacketFactory implements IRawPacketFactory {

	// timestamp provider
	protected final ITimestampProvider timestampProvider;

	/**
	 * Create a new factory.
	 */
	public RawPacketFactory() {
		// Uses a DefaultUnixTimestampProvider, so every packet is stamped with the current time in
		// milliseconds.
		this(new DefaultUnixTimestampProvider());
	}

	/**
	 * Create a new factory.
	 * 
	 * @param timestampProvider
	 *            a timestamp provider
	 * @throws IllegalArgumentException
	 *             if an argument is invalid
	 */
	public RawPacketFactory(final ITimestampProvider timestampProvider) throws IllegalArgumentException {
		// Checked up front, so createPacket never meets a null provider.
		ArgUtils.assertNotNull(timestampProvider);
		this.timestampProvider = timestampProvider;
	}

	@Override
	public final IRawPacket createPacket(IEpAddress senderAddress, IEpAddress receiverAddress, UBytes payload) throws IllegalArgumentException {
		// The timestamp is taken when the packet is created, not when it is sent or received.
		final long timestamp = this.timestampProvider.getMs();
		return new RawPacket(senderAddress, receiverAddress, timestamp, payload);
	}
}
