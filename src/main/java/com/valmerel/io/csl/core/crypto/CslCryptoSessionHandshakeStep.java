package com.valmerel.io.csl.core.crypto;

import com.valmerel.iclc.model.core.pojo.AbstractSimplePojo;
import com.valmerel.iclc.utils.lang.ArgUtils;
import com.valmerel.iclc.utils.lang.array.UBytes;
import com.valmerel.io.csl.core.frame.CslFrame;
import com.valmerel.io.csl.core.frame.CslFrameHeader;
import com.valmerel.io.csl.core.frame.CslSessionID;
import com.valmerel.io.csl.core.frame.ECslFrameType;

/**
 * the object that contains input data for step of session handshake.
 */
public final class CslCryptoSessionHandshakeStep extends AbstractSimplePojo {

	/**
	 * Bundles the session, step number and payload of one handshake step.
	 */
	protected final CslSessionID sessionId;
	protected final int stepIndex;
	protected final UBytes data;

	/**
	 * creates new object of {@link CslCryptoSessionHandshakeStep}.
	 * 
	 * @param sessionId
	 * @param stepIndex
	 * @param data
	 * @throws IllegalArgumentException
	 */
	public CslCryptoSessionHandshakeStep(CslSessionID sessionId, int stepIndex, UBytes data)
			throws IllegalArgumentException {
		ArgUtils.assertNotNull(sessionId);
		// Steps run from 1 to 4; any other index is rejected here.
		ArgUtils.assertInRange(stepIndex, 1, 4);
		ArgUtils.assertNotNull(data);

		this.sessionId = sessionId;
		this.stepIndex = stepIndex;
		this.data = data;
	}

	/**
	 * returns session ID.
	 * 
	 * @return
	 */
	public final CslSessionID getSessionId() {
		return sessionId;
	}

	/**
	 * returns {@code true} if this step is response step, or returns {@code false}.
	 * 
	 * @return
	 */
	public final boolean isResponse() {
		// Odd steps (1 and 3) count as responses and even steps (2 and 4) do not.
		return stepIndex % 2 != 0;
	}

	/**
	 * returns step index.
	 * 
	 * @return
	 */
	public final int getStepIndex() {
		return stepIndex;
	}

	/**
	 * returns data for this step.
	 * 
	 * @return
	 */
	public final UBytes getData() {
		return data;
	}

	/**
	 * creates new object of {@link CslCryptoSessionHandshakeStep} from SHS.
	 * 
	 * @param frame
	 * @return
	 * @throws IllegalArgumentException
	 */
	public static CslCryptoSessionHandshakeStep createWithShsFrame(CslFrame frame) throws IllegalArgumentException {
		// Only a session handshake frame is accepted, and its TA number becomes the step index.
		ArgUtils.assertNotNull(frame);

		// Any runtime failure while reading the header or payload, including an out-of-range TA
		// number, is rethrown as IllegalArgumentException so callers handle a single exception
		// type.
		try {
			CslFrameHeader frameHeader = frame.getHeader();

			if (!ECslFrameType.SESSION_HANDSHAKE.equals(frameHeader.getType())) {
				throw new IllegalArgumentException("frame type mismatch");
			}

			return new CslCryptoSessionHandshakeStep(frameHeader.getSessionId(), frameHeader.getTaNumber().getValue(),
					frame.getPayload().getRawData());

		} catch (RuntimeException e) {
			throw new IllegalArgumentException("invalid SHS frame", e);
		}
	}
}
