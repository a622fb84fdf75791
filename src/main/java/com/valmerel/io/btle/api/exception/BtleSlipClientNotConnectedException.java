/*
 * NotConnectedException thrown by the BTLE SLIP client when it is used while its GATT link is
 * down.
 */
package com.valmerel.io.btle.api.exception;

import com.valmerel.iclc.io.conn.exception.NotConnectedException;

public class BtleSlipClientNotConnectedException extends NotConnectedException {

	private static final long serialVersionUID = 1L;

	public BtleSlipClientNotConnectedException() {
		super();
	}
}
