package com.valmerel.iclc.io.transfer.raw;

import com.valmerel.iclc.io.transfer.IDataTransferHandler;
import com.valmerel.iclc.utils.lang.array.UBytes;

/**
 * Transfers raw byte packets.
 */
public interface IRawDataTransferHandler extends IDataTransferHandler<UBytes> {

    /**
     * Sets the largest packet that receive accepts.
     */
    void setMaxReceiveSize(final int maxReceiveSize);
}
