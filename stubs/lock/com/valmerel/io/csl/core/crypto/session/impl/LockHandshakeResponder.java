/*
 * Stand-in lock file (stubs/lock): the lock's (responder's) side of the 4-way session handshake.
 * It lives in the handlers' package because the responder role has no public entry: it sets the
 * handler's protected state and runs its request processing (step 0), leaving the handler as it is.
 */
package com.valmerel.io.csl.core.crypto.session.impl;

import com.valmerel.iclc.utils.lang.ArgUtils;
import com.valmerel.iclc.utils.lang.array.UBytes;
import com.valmerel.io.csl.core.crypto.CslCryptoSessionHandshakeStep;
import com.valmerel.io.csl.core.crypto.CslCryptoSessionRequest;
import com.valmerel.io.csl.core.crypto.session.ICslCryptoSessionHandshakeHandler;
import com.valmerel.io.csl.core.crypto.session.exception.CslCryptoSessionInitAuthException;
import com.valmerel.io.csl.core.frame.CslSessionID;

/**
 * Use: {@link #start} answers the session request with step 1; then
 * {@link ICslCryptoSessionHandshakeHandler#processHandshakeData} takes step 2 and returns step 3,
 * after which the handler is complete and {@code createHandshakeResult()} gives the session keys.
 */
public final class LockHandshakeResponder {

	private LockHandshakeResponder() {
	}

	/**
	 * Puts a fresh handler (from the session factory of the request's crypto system) in the
	 * responder role for the given session ID and processes the request.
	 *
	 * @return step 1, to be sent back
	 * @throws CslCryptoSessionInitAuthException the request was refused; the handler is reset
	 */
	public static CslCryptoSessionHandshakeStep start(final ICslCryptoSessionHandshakeHandler handler,
			final CslSessionID sessionId, final CslCryptoSessionRequest request)
			throws IllegalArgumentException, CslCryptoSessionInitAuthException {
		ArgUtils.assertNotNull(sessionId);
		ArgUtils.assertNotNull(request);
		if (!(handler instanceof AbstractCslCryptoSession4WayHandshakeHandler))
			throw new IllegalArgumentException("unsupported handler: " + handler);
		if (!handler.getCryptoSystemId().equals(request.getCryptoSystemID()))
			throw new IllegalArgumentException("crypto system mismatch: " + request.getCryptoSystemID());
		final AbstractCslCryptoSession4WayHandshakeHandler h = (AbstractCslCryptoSession4WayHandshakeHandler) handler;

		h.reset();
		h.sessionId = sessionId;
		h.stepIndex = 0;
		h.handshakeTs = h.timestampProvider.getMs();
		try {
			final UBytes step1Data = h.doProcessHandshakeRequest(request.getAddRequestData());
			// step 1 sent, step 2 expected next
			h.stepIndex = 2;
			return new CslCryptoSessionHandshakeStep(sessionId, 1, step1Data);
		} catch (final CslCryptoSessionInitAuthException e) {
			h.reset();
			throw e;
		} catch (final RuntimeException e) {
			h.reset();
			throw new CslCryptoSessionInitAuthException("internal processing error", e);
		}
	}
}
