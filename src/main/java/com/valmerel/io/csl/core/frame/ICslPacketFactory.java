package com.valmerel.io.csl.core.frame;

import com.valmerel.iclc.io.conn.address.IEpAddress;
import com.valmerel.iclc.io.transfer.IPacket;

/**
 * Wraps a ciphered frame with its end point addresses and a timestamp.
 */
public interface ICslPacketFactory
{
    IPacket<CslCipheredFrame> createPacket(IEpAddress senderAddress, IEpAddress receiverAddress, CslCipheredFrame frame)
        throws IllegalArgumentException;
}
