package com.valmerel.iclc.io.transfer.raw.slip;

/**
 * SLIP input processor states.
 */
public enum ESlipInputState {

	/** No data received (decode buffer is empty) */
	NO_DATA,
	/** Data received and current byte is not escaped */
	RECV,
	/** Data received and current byte is escaped */
	RECV_ESC,
	/** Data received and current byte was escaped but the escaped byte was invalid (for example 0x01) */
	RECV_ERR_ESC,
	/** Data receive complete, end state */
	END
}
