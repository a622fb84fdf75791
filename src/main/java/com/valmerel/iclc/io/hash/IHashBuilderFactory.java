package com.valmerel.iclc.io.hash;

public interface IHashBuilderFactory {

    /**
     * A single-byte hash, so it takes no byte order.
     */
    IHashBuilder createCrc8HashBuilder();

    /**
     * @param littleEndian - byte order of the created 2-byte hash
     */
    IHashBuilder createCrc16CcittHashBuilder(boolean littleEndian);
}
