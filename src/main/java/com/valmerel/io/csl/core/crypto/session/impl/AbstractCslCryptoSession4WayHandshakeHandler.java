/*
 * Runs a handshake of steps 0 to 3 in which two sides exchange random key blocks and check echoed
 * copies, while subclasses decide what each step does and how keys are derived.
 * processHandshakeData checks the session ID and step index of incoming data, dispatches to the
 * abstract method for the current step and wraps any output as the next step. The protected create
 * and process helpers build and verify fixed-size payloads and keep blocks in keyBlocks. Once the
 * step index reaches 4, createHandshakeResult asks the subclass for session info and keys.
 * Instance fields hold all state, so one handler serves one handshake at a time.
 */
package com.valmerel.io.csl.core.crypto.session.impl;

import com.valmerel.iclc.io.codec.core.IByteArrDecoder;
import com.valmerel.iclc.io.codec.core.IByteArrEncoder;
import com.valmerel.iclc.io.codec.core.impl.DefaultByteArrDecoder;
import com.valmerel.iclc.io.codec.core.impl.DefaultByteArrEncoder;
import com.valmerel.iclc.utils.lang.ArgUtils;
import com.valmerel.iclc.utils.lang.array.UBytes;
import com.valmerel.iclc.utils.time.ITimestampProvider;
import com.valmerel.io.csl.core.crypto.CslCryptoSessionHandshakeStep;
import com.valmerel.io.csl.core.crypto.CslCryptoSessionRequest;
import com.valmerel.io.csl.core.crypto.keystore.ICslCryptoKeyProvider;
import com.valmerel.io.csl.core.crypto.keystore.impl.DefaultCslCryptoKeyProvider;
import com.valmerel.io.csl.core.crypto.session.ICslCryptoSessionHandshakeHandler;
import com.valmerel.io.csl.core.crypto.session.ICslCryptoSessionHandshakeResult;
import com.valmerel.io.csl.core.crypto.session.ICslCryptoSessionInfo;
import com.valmerel.io.csl.core.crypto.session.exception.CslCryptoSessionInitAuthException;
import com.valmerel.io.csl.core.crypto.session.exception.CslCryptoSessionInitException;
import com.valmerel.io.csl.core.frame.CslSessionID;
import com.valmerel.io.csl.core.frame.codec.support.ICslDataGenerator;

public abstract class AbstractCslCryptoSession4WayHandshakeHandler
		implements ICslCryptoSessionHandshakeHandler {

	/**
	 * Each block is keyBlockSize bytes: blocks 0 and 1 arrive with step 1 data, block 2 with step
	 * 2 data, and step 3 data repeats blocks 0 and 2 for checking.
	 */
	protected final UBytes[] keyBlocks = new UBytes[3];
	/**
	 * Reused by splitStepData; between calls it holds the empty array.
	 */
	protected final IByteArrDecoder stepDataDecoder = new DefaultByteArrDecoder(UBytes.EMPTY);
	/**
	 * Reused by assembleStepData and sized for one payload of two blocks.
	 */
	protected final IByteArrEncoder stepDataEncoder;

	protected final int keyBlockSize;
	/**
	 * Length every step payload must have, for example 32 bytes when keyBlockSize is 16.
	 */
	protected final int stepDataSize;
	/**
	 * Null until the first step data is received after initClientMode; a non-null value means a
	 * handshake is under way or finished.
	 */
	protected CslSessionID sessionId = null;
	/**
	 * Index of the step expected next: -1 before start, 1 after initClientMode, 4 once the last
	 * step has been handled.
	 */
	protected int stepIndex = -1;

	/**
	 * Time in ms of the last start or successfully processed step; null until then and after
	 * reset.
	 */
	protected Long handshakeTs = null;
	protected final ITimestampProvider timestampProvider;

	public AbstractCslCryptoSession4WayHandshakeHandler(
			final int keyBlockSize,
			final ITimestampProvider timestampProvider)
			throws IllegalArgumentException {

		// The block size must be positive, since the payload size and encoder capacity are derived
		// from it.
		if (keyBlockSize <= 0)
			throw new IllegalArgumentException("argument out of range (>0)");
		ArgUtils.assertNotNull(timestampProvider);

		this.keyBlockSize = keyBlockSize;
		this.stepDataSize = keyBlockSize * 2;
		this.timestampProvider = timestampProvider;
		this.stepDataEncoder = new DefaultByteArrEncoder(this.stepDataSize);
	}

	@Override
	public final boolean isComplete() {
		// True, for example, for a client that sent step 2 and then processed step 3, which leaves
		// stepIndex at 4.
		return (this.sessionId != null) && (this.stepIndex >= 4);
	}

	/* ++++++++++++++++++++++++++++++++++++++++++ INIT ++++++++++++++++++++++++++++++++++++++++++ */

	@Override
	public void reset() {
		// Back to the not-started state, with all key blocks cleared, so initClientMode may be
		// called again.
		this.handshakeTs = null;
		this.sessionId = null;
		this.stepIndex = -1;
		for (int i = 0; i < this.keyBlocks.length; ++i)
			this.keyBlocks[i] = null;
	}

	@Override
	public final CslCryptoSessionRequest initClientMode()
			throws IllegalArgumentException, IllegalStateException, CslCryptoSessionInitException {
		// Only a handler without a session ID may start; a running or finished handshake must be
		// reset first.
		if (this.sessionId != null)
			throw new IllegalStateException("pending handshake: "+sessionId);
		this.sessionId = null;
		// Step 1 is the first step a client processes; sessionId stays null so that the next
		// processHandshakeData call adopts the ID from the received data.
		this.stepIndex = 1;
		this.handshakeTs = this.timestampProvider.getMs();

		// A subclass may add request data; null yields a request that carries only the crypto
		// system ID.
		final UBytes requestData = this.doCreateAddClientSessionRequestData();

		return ((requestData == null)
						? new CslCryptoSessionRequest(getCryptoSystemId())
						: new CslCryptoSessionRequest(getCryptoSystemId(), requestData));
	}

	@Override
	public final CslCryptoSessionHandshakeStep processHandshakeData(final CslCryptoSessionHandshakeStep data)
			throws IllegalArgumentException, IllegalStateException, CslCryptoSessionInitAuthException {
		ArgUtils.assertNotNull(data);

		// The first received step is accepted only after initClientMode, and its session ID is
		// adopted without checking its step index.
		if (this.sessionId == null) {
			if (this.stepIndex != 1)
				throw new IllegalStateException("not initialized yet");
			this.sessionId = data.getSessionId();
		} else {
			// Later steps must repeat the adopted ID and carry exactly the expected index; these
			// checks throw directly instead of being wrapped below.
			if (!this.sessionId.equals(data.getSessionId()))
				throw new IllegalArgumentException(
						"invalid session ID - exp: " + this.sessionId + "; got: " + data.getSessionId());
			if (this.stepIndex != data.getStepIndex())
				throw new IllegalArgumentException(
						"invalid step - exp: " + this.stepIndex + "; got: " + data.getStepIndex());
		}

		// Runtime errors from here on, including those from subclass step methods, are rethrown as
		// CslCryptoSessionInitAuthException; a failing step method leaves stepIndex unchanged.
		CslCryptoSessionHandshakeStep response = null;
		try {
			final UBytes inputData = data.getData();
			UBytes outputData;

			switch (this.stepIndex) {

				case 0: {
					outputData = doProcessHandshakeRequest(inputData);
					break;
				}

				case 1: {
					outputData = doProcessHandshakeStep1(inputData);
					break;
				}

				case 2: {
					outputData = doProcessHandshakeStep2(inputData);
					break;
				}

				case 3: {
					doProcessHandshakeStep3(inputData);
					outputData = null;    //no further action required
					break;
				}

				default: {
					throw new IllegalStateException("invalid step index: " + this.stepIndex);
				}
			}

			// Sending a response uses up a step number as well, so stepIndex rises twice. Client
			// trace: step 1 is processed and answered as step 2, leaving 3; step 3 is then
			// processed with no output, leaving 4.
			++this.stepIndex;
			if (outputData != null) {
				response = new CslCryptoSessionHandshakeStep(this.sessionId, this.stepIndex, outputData);
				++this.stepIndex;
			}

			// Only the last step may end without output; before index 4 a missing response would
			// stall the exchange.
			if ((response == null) && (this.stepIndex < 4))
				throw new IllegalStateException("failed to create step data: " + this.stepIndex);
		} catch (final RuntimeException e) {
			throw new CslCryptoSessionInitAuthException("internal processing error", e);
		}

		// Updated only when a step was processed without error.
		this.handshakeTs = this.timestampProvider.getMs();
		return response;
	}

	/* ++++++++++++++++++++++++++++++++++++++++++ USER ++++++++++++++++++++++++++++++++++++++++++ */

	public final long getHandshakeTimestamp()
			throws IllegalStateException {
		// Throws before initClientMode or after reset.
		final Long ts = this.handshakeTs;
		if (ts == null)
			throw new IllegalStateException("not initialized");
		return ts;
	}

	@Override
	public final ICslCryptoSessionHandshakeResult createHandshakeResult()
			throws IllegalStateException, CslCryptoSessionInitException {
		// Same condition as isComplete. Each call builds a fresh key provider, which the subclass
		// fills before it is wrapped in the result.
		if ((this.sessionId == null) || (this.stepIndex < 4))
			throw new IllegalStateException("incomplete handshake");
		final ICslCryptoSessionInfo sessionInfo = this.initSessionInfo();
		final DefaultCslCryptoKeyProvider sessionCryptoKeyProvider = new DefaultCslCryptoKeyProvider();
		this.initSessionKeyProvider(sessionCryptoKeyProvider);
		return new DefaultCslCryptoSessionHandshakeResult(sessionId, sessionInfo, sessionCryptoKeyProvider);
	}

	/* ++++++++++++++++++++++++ PROTECTED: handshake message processing +++++++++++++++++++++++++ */

	protected abstract UBytes doProcessHandshakeRequest(final UBytes data)
			throws IllegalArgumentException, CslCryptoSessionInitAuthException;

	protected abstract UBytes doProcessHandshakeStep1(final UBytes data)
			throws IllegalArgumentException, CslCryptoSessionInitAuthException;

	protected abstract UBytes doProcessHandshakeStep2(final UBytes data)
			throws IllegalArgumentException, CslCryptoSessionInitAuthException;

	protected abstract void doProcessHandshakeStep3(final UBytes data)
			throws IllegalArgumentException, CslCryptoSessionInitAuthException;

	/* +++++++++++++++++++++++++++++++++++++++++++ UTIL ++++++++++++++++++++++++++++++++++++++++ */

	protected abstract ICslDataGenerator getRandomDataGenerator();

	protected abstract ICslCryptoSessionInfo initSessionInfo()
			throws IllegalStateException;

	protected abstract void initSessionKeyProvider(final ICslCryptoKeyProvider sessionCryptoKeyProvider)
			throws IllegalArgumentException, IllegalStateException, CslCryptoSessionInitException;

	protected abstract UBytes doCreateAddClientSessionRequestData()
			throws IllegalStateException, CslCryptoSessionInitException;

	/* ================================== SUB ================================ */

	/**
	 * Creates and stores step1 data (initialized key-blocks)
	 *
	 * @return UBytes
	 */
	protected final UBytes createStep1Data() {
		// Two fresh random blocks become blocks 0 and 1 and are sent in that order.
		final ICslDataGenerator drg = getRandomDataGenerator();
		this.keyBlocks[0] = drg.createDataBlock(this.keyBlockSize);
		this.keyBlocks[1] = drg.createDataBlock(this.keyBlockSize);
		return assembleStepData(this.keyBlocks[0], this.keyBlocks[1]);
	}

	/**
	 * Processes and stores step1 data (initialized key-blocks)
	 *
	 * @param stepData step data
	 */
	protected final void processStep1Data(final UBytes stepData)
			throws IllegalArgumentException {
		ArgUtils.assertNotNull(stepData);
		// The length is checked before splitting, so the split always reads two full blocks.
		if (this.stepDataSize != stepData.length())
			throw new IllegalArgumentException("invalid data length - exp: " + this.stepDataSize + "; got: " + stepData.length());
		final UBytes[] inputKeyBlocks = splitStepData(stepData);
		this.keyBlocks[0] = inputKeyBlocks[0];
		this.keyBlocks[1] = inputKeyBlocks[1];
	}

	protected final UBytes createStep2Data()
			throws IllegalStateException {
		if (this.keyBlocks[0] == null)
			throw new IllegalStateException("internal step error");
		final ICslDataGenerator drg = getRandomDataGenerator();
		// New block 2 is sent first, followed by block 0, which processStep2Data compares with its
		// own copy.
		this.keyBlocks[2] = drg.createDataBlock(this.keyBlockSize);
		return assembleStepData(this.keyBlocks[2], this.keyBlocks[0]);
	}

	protected final void processStep2Data(final UBytes stepData)
			throws IllegalArgumentException, IllegalStateException, CslCryptoSessionInitAuthException {
		ArgUtils.assertNotNull(stepData);
		if (this.keyBlocks[0] == null)
			throw new IllegalStateException("internal step error");
		if (this.stepDataSize != stepData.length())
			throw new IllegalArgumentException("invalid data length - exp: " + this.stepDataSize + "; got: " + stepData.length());
		final UBytes[] inputKeyBlocks = splitStepData(stepData);
		// The second half must equal the stored block 0; the first half is taken as block 2.
		if (!this.keyBlocks[0].equals(inputKeyBlocks[1]))
			throw new CslCryptoSessionInitAuthException("block 0 mismatch");
		this.keyBlocks[2] = inputKeyBlocks[0];
	}

	protected final UBytes createStep3Data()
			throws IllegalStateException {
		if ((this.keyBlocks[0] == null) || (this.keyBlocks[2] == null))
			throw new IllegalStateException("internal step error");
		// Sends blocks 0 and 2 in that order so that processStep3Data can check both.
		return assembleStepData(this.keyBlocks[0], this.keyBlocks[2]);
	}

	protected final void processStep3Data(final UBytes stepData)
			throws IllegalArgumentException, IllegalStateException, CslCryptoSessionInitAuthException {
		ArgUtils.assertNotNull(stepData);
		if ((this.keyBlocks[0] == null) || (this.keyBlocks[2] == null))
			throw new IllegalStateException("internal step error");
		if (this.stepDataSize != stepData.length())
			throw new IllegalArgumentException("invalid data length - exp: " + this.stepDataSize + "; got: " + stepData.length());
		final UBytes[] inputKeyBlocks = splitStepData(stepData);
		if (!this.keyBlocks[0].equals(inputKeyBlocks[0]))
			throw new CslCryptoSessionInitAuthException("block 0 mismatch");
		if (!this.keyBlocks[2].equals(inputKeyBlocks[1]))
			throw new CslCryptoSessionInitAuthException("block 2 mismatch");
	}

	private UBytes assembleStepData(final UBytes firstBlock, final UBytes secondBlock) {
		// The shared encoder is reset so the result holds only these two blocks.
		this.stepDataEncoder.reset();
		this.stepDataEncoder.addByteArr(firstBlock);
		this.stepDataEncoder.addByteArr(secondBlock);
		return this.stepDataEncoder.getUBytesArr();
	}

	private UBytes[] splitStepData(final UBytes assembledStepData) {
		this.stepDataDecoder.reset(assembledStepData);
		final UBytes[] inputKeyBlocks = new UBytes[2];
		inputKeyBlocks[0] = this.stepDataDecoder.readUBytes(this.keyBlockSize);
		inputKeyBlocks[1] = this.stepDataDecoder.readUBytes(this.keyBlockSize);
		// The decoder is pointed back at the empty array so it does not keep the step data after
		// the call.
		this.stepDataDecoder.reset(UBytes.EMPTY);
		return inputKeyBlocks;
	}
}
