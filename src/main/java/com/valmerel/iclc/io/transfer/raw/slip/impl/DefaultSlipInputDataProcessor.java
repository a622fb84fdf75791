package com.valmerel.iclc.io.transfer.raw.slip.impl;

import com.valmerel.iclc.io.transfer.raw.slip.ESlipInputState;
import com.valmerel.iclc.io.transfer.raw.slip.ISlipInputDataProcessor;
import com.valmerel.iclc.utils.lang.array.UBytes;

import java.io.IOException;
import java.util.Arrays;

/**
 * SLIP input processor implementation.
 */
public final class DefaultSlipInputDataProcessor implements ISlipInputDataProcessor {

	// buffer
	private byte inputBuffer[];
	/**
	 * Counts every raw byte since the last reset, including the delimiters and escape bytes.
	 */
	private int recvBytes = 0;
	private int decodedBytes = 0;

	// state machine
	private ESlipInputState recvState = ESlipInputState.NO_DATA;
	/**
	 * Starts with no practical limit until setMaxDecodedBytes is called.
	 */
	private int maxDecodedBytes = Integer.MAX_VALUE;
	// if set, delete buffer on reset
	private boolean purgeBuffer = false;
	// skip empty packets (no decoded data)
	private boolean skipEmptyPackets = true;

	/**
	 * Create a new processor instance.
	 */
	public DefaultSlipInputDataProcessor() {
		this.inputBuffer = new byte[0];
	}

	@Override
	public final void setMaxDecodedBytes(final int maxDecodedBytes) throws IllegalArgumentException {
		if (maxDecodedBytes <= 0) {
			throw new IllegalArgumentException("argument out of range (>0)");
		}
		this.maxDecodedBytes = maxDecodedBytes;
	}

	@Override
	public final void reset() {
		// The buffer is kept between frames unless purgeBuffer is set, so it can be reused without
		// being reallocated.
		if (this.decodedBytes != 0) {
			if (this.purgeBuffer) {
				this.inputBuffer = new byte[0];
			}
			this.decodedBytes = 0;
		}
		this.recvBytes = 0;
		this.recvState = ESlipInputState.NO_DATA;
	}

	@Override
	public final UBytes getDecodedData() {
		if (decodedBytes > 0) {
			// Copies only the decoded part, so later frames cannot change the data returned here.
			return UBytes.createUnsafe(Arrays.copyOf(inputBuffer, decodedBytes));
		}
		return UBytes.EMPTY;
	}

	@Override
	public final boolean process(final byte data) throws IOException {
		this.recvBytes++;
		switch (this.recvState) {
			case NO_DATA:
			case RECV:
				switch (data) {
					case (byte) 0xDB: // ESC
						this.recvState = ESlipInputState.RECV_ESC;
						break;
					case (byte) 0xC0: // END
						this.recvState = ESlipInputState.END;
						break;
					default:
						appendInputByte(data);
						this.recvState = ESlipInputState.RECV;
						break;
				}
				break;
			case RECV_ESC:
				switch (data) {
					case (byte) 0xDD: // ESC_ESC
						appendInputByte((byte) 0xDB);
						this.recvState = ESlipInputState.RECV;
						break;
					case (byte) 0xDC: // ESC_END
						appendInputByte((byte) 0xC0);
						this.recvState = ESlipInputState.RECV;
						break;
					default:
						// An invalid escape drops all data decoded so far, and the bytes that
						// follow are ignored until the next END.
						this.recvState = ESlipInputState.RECV_ERR_ESC;
						if (decodedBytes != 0) {
							if (this.purgeBuffer) {
								this.inputBuffer = new byte[0];
							}
							this.decodedBytes = 0;
						}
						break;
				}
				break;
			case RECV_ERR_ESC:
				if (data == (byte) 0xC0) {
			    	this.recvState = ESlipInputState.END;
				}
				break;
			case END:
				// we should never get here
				break;
			default:
				// unknown state
				throw new IOException("unexpected state: " + recvState);
		}

		// decide whether to continue reading bytes
		boolean proceed = true;
		if (ESlipInputState.END.equals(this.recvState)) {
	    	// skip empty packets
			if (skipEmptyPackets && this.decodedBytes == 0) {
				this.recvState = ESlipInputState.NO_DATA;
			} else {
				proceed = false;
			}
			
	    }
	    return proceed;
	}

	/**
	 * Add a byte to the buffer. Resize the buffer if needed.
	 * 
	 * @param b
	 *            the byte to append
	 * 
	 * @throws IOException
	 *             if an I/O error occurred
	 */
	private void appendInputByte(final byte b) throws IOException {
		// Reaching maxDecodedBytes throws instead of growing the buffer, so the decoded data never
		// goes past the limit.
		if (this.decodedBytes >= this.maxDecodedBytes) {
			throw new IOException("input buffer overflow - max: " + this.maxDecodedBytes);
		}

		// The buffer at least doubles, and a zero-length buffer grows to one byte.
		if (this.inputBuffer.length <= this.decodedBytes) {
			// resize buffer
			this.inputBuffer = Arrays.copyOf(inputBuffer, Math.max(this.decodedBytes + 1, this.inputBuffer.length << 1));
		}
		this.inputBuffer[this.decodedBytes++] = b;
	}
}
