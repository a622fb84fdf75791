/*
 * SLIP-encodes one payload into a frame: in safe mode a leading END byte, then each payload byte
 * with END and ESC replaced by two-byte escapes, then a closing END. The scratch buffer is
 * instance state that grows as needed and is reused by every call, and each result is a copy of
 * its written part.
 */
package com.valmerel.iclc.io.transfer.raw.slip.impl;

import com.valmerel.iclc.io.transfer.raw.slip.ISlipOutputDataProcessor;
import com.valmerel.iclc.utils.lang.ArgUtils;
import com.valmerel.iclc.utils.lang.array.UBytes;

import java.io.IOException;
import java.util.Arrays;

/**
 * SLIP output processor implementation.
 */
public final class DefaultSlipOutputDataProcessor implements ISlipOutputDataProcessor {

	// escaped data buffer
	private byte escapedDataBuffer[];

	// safe mode
	private boolean safeMode = true;

	/**
	 * Create a new instance of the encoder.
	 */
	public DefaultSlipOutputDataProcessor() {
		this.escapedDataBuffer = new byte[0];
	}

	@Override
	public final byte[] processPacket(final UBytes packetData) throws IOException {
		ArgUtils.assertNotNull(packetData);
		// Worst case: every byte escapes to two bytes, plus two END bytes, so a 3-byte payload
		// needs 8.
		final int bbufNeededLen = 2 + (packetData.length() << 1);
		int writeOffset = 0;
		if (this.escapedDataBuffer.length < bbufNeededLen) {
			// increase buffer size
			this.escapedDataBuffer = new byte[bbufNeededLen];
		}
		if (this.safeMode) {
			this.escapedDataBuffer[writeOffset++] = (byte) 0xC0; // END
		}
		for (int i = 0; i < packetData.length(); i++) {
			// Example: payload C0 41 becomes C0 DB DC 41 C0 in safe mode.
			switch (packetData.get(i)) {
				case (byte) 0xC0: // END
					this.escapedDataBuffer[writeOffset++] = (byte) 0xDB; // ESC
					this.escapedDataBuffer[writeOffset++] = (byte) 0xDC; // ESC_END
					break;
				case (byte) 0xDB: // ESC
					this.escapedDataBuffer[writeOffset++] = (byte) 0xDB; // ESC
					this.escapedDataBuffer[writeOffset++] = (byte) 0xDD; // ESC_ESC
					break;
				default:
					this.escapedDataBuffer[writeOffset++] = packetData.get(i);
					break;
			}
		}
		this.escapedDataBuffer[writeOffset++] = (byte) 0xC0; // END
		// The copy trims the result to the written length and leaves the larger buffer free for
		// the next call.
		return Arrays.copyOf(this.escapedDataBuffer, writeOffset);
	}	
}
