package com.valmerel.iclc.io.transfer.raw.slip.impl;

import com.valmerel.iclc.io.transfer.raw.IRawDataTransferHandler;
import com.valmerel.iclc.io.transfer.raw.slip.ISlipInputDataProcessor;
import com.valmerel.iclc.io.transfer.raw.slip.ISlipOutputDataProcessor;
import com.valmerel.iclc.utils.lang.ArgUtils;
import com.valmerel.iclc.utils.lang.array.UBytes;
import com.valmerel.iclc.utils.time.ITimeout;
import com.valmerel.iclc.utils.time.ITimeoutFactory;

import java.io.IOException;

/**
 * Uses SLIP data processors to encode/decode data.
 */
public abstract class AbstractSlipIoDataTransferHandler implements IRawDataTransferHandler {

	// receive cache / cache position
	private final byte[] rawInputCache;
	/**
	 * Bytes from rawInputCacheOffset up to rawInputCacheLength are read but not yet decoded; they
	 * carry over to the next receive call.
	 */
	private int rawInputCacheOffset = 0;
	private int rawInputCacheLength = 0;
	
	// the timeout factory
	protected final ITimeoutFactory timeoutFactory;
	// the timeout
	private ITimeout receiveTimeout;

	/** Input data processor */
	protected final ISlipInputDataProcessor inputDataProcessor;
	/** Output data processor */
	protected final ISlipOutputDataProcessor outputDataProcessor;
	
	/**
	 * Create a new handler.
	 * 
	 * @param inputDataProcessor
	 *            the input processor
	 * @param outputDataProcessor
	 *            the output processor
	 * @param timeoutFactory
	 *            the timeout factory
	 * 
	 * @throws IllegalArgumentException
	 *             if an argument is invalid
	 */
	private AbstractSlipIoDataTransferHandler(final ISlipInputDataProcessor inputDataProcessor, final ISlipOutputDataProcessor outputDataProcessor,
			final ITimeoutFactory timeoutFactory, byte unused) throws IllegalArgumentException {
		ArgUtils.assertNotNull(inputDataProcessor);
		ArgUtils.assertNotNull(outputDataProcessor);
		ArgUtils.assertNotNull(timeoutFactory);

		this.timeoutFactory = timeoutFactory;
		// A zero timeout is the default until setReceiveTimeout is called.
		this.receiveTimeout = timeoutFactory.create(0L);

		this.inputDataProcessor = inputDataProcessor;
		this.outputDataProcessor = outputDataProcessor;
		// Each raw read fills at most 64 bytes.
		this.rawInputCache = new byte[64];
	}

	/**
	 * Create a new handler.
	 * 
	 * @param inputDataProcessor
	 * the input processor
	 * @param outputDataProcessor
	 * the output processor
	 * @param timeoutFactory
	 * the timeout factory
	 * 
	 * @throws IllegalArgumentException
	 * if an argument is invalid
	 */
	public AbstractSlipIoDataTransferHandler(final ISlipInputDataProcessor inputDataProcessor, final ISlipOutputDataProcessor outputDataProcessor,
			final ITimeoutFactory timeoutFactory) throws IllegalArgumentException {
		// The byte argument only selects the private constructor; its value is not used.
		this(inputDataProcessor, outputDataProcessor, timeoutFactory, (byte) 0x00);
	}

	@Override
	public final void setMaxReceiveSize(final int maxReceiveSize) {
		this.inputDataProcessor.setMaxDecodedBytes(maxReceiveSize);
	}

	@Override
	public final void setReceiveTimeout(final int timeout) throws IllegalArgumentException {
		this.receiveTimeout = this.timeoutFactory.create(timeout);
	}

	@Override
	public UBytes receive() throws InterruptedException, IOException {
		try {
			boolean receiveTimedOut = false;
			boolean processStop = false;
			// Decoding starts fresh on each call, but unread cached bytes are kept, so a frame
			// that starts in leftover bytes is still decoded.
			inputDataProcessor.reset();
			// The timeout counts from the start of this call, not from the last byte received.
			receiveTimeout.reset();

			do {
				// decode buffered bytes
				if (rawInputCacheOffset < rawInputCacheLength) {
					// Stops at the frame end and leaves any following bytes in the cache for the
					// next call.
					while (!processStop && rawInputCacheOffset < rawInputCacheLength) {
						final byte readByte = rawInputCache[rawInputCacheOffset];
						processStop = !inputDataProcessor.process(readByte);
						rawInputCacheOffset++;
					}
				} else if (receiveTimeout.isExpired()) {
					receiveTimedOut = true;
					break;
				} else {
					rawInputCacheOffset = 0;
					rawInputCacheLength = doReceiveRawBytes(rawInputCache);
					// A read that returns zero bytes counts as no data.
					final boolean bytesReceived = rawInputCacheOffset < rawInputCacheLength;

					if (!bytesReceived) {
						// Sleeping briefly when no data arrives keeps the loop from spinning at
						// full speed.
						Thread.sleep(1);
					}
				}
			} while (!processStop);
			// On timeout, any partly decoded frame is dropped and null is returned.
			return receiveTimedOut ? null : inputDataProcessor.getDecodedData();

		} catch (RuntimeException e) {
			// Runtime failures from the decoder or subclass are wrapped so callers only need to
			// handle IOException.
			throw new IOException("failed to receive data", e);
		}
	}

	@Override
	public void send(final UBytes packetData) throws IllegalArgumentException, IOException {
		ArgUtils.assertNotNull(packetData);
		try {
			doSendRawData(outputDataProcessor.processPacket(packetData));
		} catch (RuntimeException e) {
			throw new IOException("send error", e);
		}
	}

	/**
	 * Receive bytes.
	 * 
	 * @param buffer
	 *            the receive buffer
	 * 
	 * @return the number of bytes read
	 * 
	 * @throws IOException
	 *             if an I/O error occurred
	 */
	protected abstract int doReceiveRawBytes(final byte[] buffer) throws InterruptedException, IOException;

	/**
	 * Send bytes.
	 * 
	 * @param buffer
	 *            the send buffer
	 * 
	 * @throws IOException
	 *             if an I/O error occurred
	 */
	protected abstract void doSendRawData(final byte[] buffer) throws IOException;


}
