package com.valmerel.iclc.io.transfer.raw.slip;

import com.valmerel.iclc.utils.lang.array.UBytes;

import java.io.IOException;

/**
 * Output SLIP encoder.
 */
public interface ISlipOutputDataProcessor {

	/**
	 * Process a packet.
	 * 
	 * @param packetData
	 *            the packet data to process
	 * 
	 * @return the processed packet data
	 * 
	 * @throws IOException
	 *             if an I/O error occurred
	 */
	public byte[] processPacket(final UBytes packetData) throws IOException;
}
