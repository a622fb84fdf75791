package com.valmerel.iclc.io.transfer.raw;

import com.valmerel.iclc.io.transfer.IPacket;
import com.valmerel.iclc.utils.lang.array.UBytes;

/**
 * Packet of raw bytes.
 */
public interface IRawPacket extends IPacket<UBytes> {

}
