package com.valmerel.iclc.io.conn.address;

/**
 * Address of a communication end point: its scheme and the address itself.
 */
public interface IEpAddress {
}
