/*
 * Client session backed by a crypto session, which owns validity: each accessor either checks its
 * isValid or wraps its CslCryptoSessionInvalidException into CslClientSessionInvalidException. The
 * constructor caches whether the session ID is a broadcast ID and the largest payload that fits
 * the configured frame buffer. Each request frame takes the next transaction (TA) number from a
 * counter guarded by the object lock. When the counter overflows, a broadcast session wraps to the
 * minimum, while a unicast session is invalidated and throws.
 */
package com.valmerel.io.csl.client.session.impl;

import com.valmerel.iclc.utils.lang.ArgUtils;
import com.valmerel.iclc.utils.lang.array.UBytes;
import com.valmerel.io.csl.client.context.ICslClientContext;
import com.valmerel.io.csl.client.session.ICslClientSession;
import com.valmerel.io.csl.client.session.exception.CslClientSessionExpiredException;
import com.valmerel.io.csl.client.session.exception.CslClientSessionInvalidException;
import com.valmerel.io.csl.core.crypto.session.ICslCryptoSession;
import com.valmerel.io.csl.core.crypto.session.exception.CslCryptoSessionInvalidException;
import com.valmerel.io.csl.core.frame.CslFrame;
import com.valmerel.io.csl.core.frame.CslSessionID;
import com.valmerel.io.csl.core.frame.CslTaNumber;
import com.valmerel.io.csl.core.frame.codec.ICslFrameCodec;
import com.valmerel.io.csl.core.frame.exception.CslFrameCreationException;

public final class DefaultCslClientSession implements ICslClientSession {

	private final Object lowerLayerSession;
	private final ICslCryptoSession cryptoSession;
	private final ICslClientContext clientContext;
	/**
	 * True for a broadcast data ID. Such sessions wrap their TA number instead of expiring.
	 */
	private final boolean broadcastSession;
	/**
	 * Computed once at construction from the frame buffer size and never recomputed.
	 */
	private final int maxFramePayloadSize;

	/**
	 * Last TA number handed out; it stays null until the first frame is created.
	 */
	private CslTaNumber taNumber = null;
	
	public DefaultCslClientSession (
			final ICslCryptoSession cryptoSession,
			final ICslClientContext clientContext) throws IllegalArgumentException {

		ArgUtils.assertNotNull(cryptoSession);
		ArgUtils.assertNotNull(clientContext);
		
		this.cryptoSession = cryptoSession;
		this.clientContext = clientContext;
		
		// The crypto session must already be usable here. If it is invalid, construction fails
		// with IllegalArgumentException, as for any other bad argument.
		try {
			this.broadcastSession = this.cryptoSession.getSessionId().isBroadcastDataId();
			int frameBufferSize = this.clientContext.getClientIoConfig().getFrameBufferSize();
			this.maxFramePayloadSize = this.cryptoSession.getFrameCodec().calcMaxRawPayloadDataSize(frameBufferSize);
		}
		catch (CslCryptoSessionInvalidException e) {
			throw new IllegalArgumentException(e);
		}

		this.lowerLayerSession = null;
	}
		
	@Override
	public final synchronized ICslCryptoSession getCryptoSession() throws CslClientSessionInvalidException {
		if (!cryptoSession.isValid()) { throw new CslClientSessionInvalidException(); }
		return cryptoSession;
	}

	@Override
	public final synchronized CslFrame createRequestDataFrame(UBytes payloadData)
			throws IllegalArgumentException, CslFrameCreationException, 
			CslClientSessionInvalidException {

		ArgUtils.assertNotNull(payloadData);
		
		// Empty payloads are rejected before a TA number is consumed.
		if (payloadData.length() == 0) {
			throw new IllegalArgumentException("empty payload not supported");
		}
		
		CslFrame frame;
		try {
			// Java evaluates arguments left to right, so getSessionId runs before getNextTaNumber
			// advances the counter.
			frame = cryptoSession.getFrameFactory().createRequestDataFrame(
					cryptoSession.getSessionId(), 
					getNextTaNumber(), 
					payloadData);
		} 
		catch (CslCryptoSessionInvalidException e) {
			throw new CslClientSessionInvalidException(e);
		}
		return frame;
	}
	
	/**
	 * The counter runs null, then MIN, then the successor on each call. For a number without a
	 * successor, a unicast session is invalidated and throws, while a broadcast session restarts
	 * at MIN.
	 */
	private synchronized CslTaNumber getNextTaNumber() throws CslClientSessionExpiredException {
		if (this.taNumber == null) {
			this.taNumber = CslTaNumber.MIN;
		} else if (this.taNumber.hasSuccessor()) {
			this.taNumber = this.taNumber.getSuccessor();	
		} else {
			if (!broadcastSession) {
				// This also invalidates the crypto session, so the accessors that check it start
				// throwing CslClientSessionInvalidException.
				invalidate();
				throw new CslClientSessionExpiredException("TA number overflow");
			}
			this.taNumber = CslTaNumber.MIN;
		}
		return this.taNumber;
	}

	@Override
	public final synchronized ICslClientContext getClientContext() throws CslClientSessionInvalidException {
		if (!cryptoSession.isValid()) { throw new CslClientSessionInvalidException(); }
		return this.clientContext;
	}

	@Override
	public final synchronized ICslFrameCodec getDataFrameCodec() throws CslClientSessionInvalidException {
		// Validity is left to the crypto session; its invalid-state exception is wrapped.
		try {
			return cryptoSession.getFrameCodec();
		}
		catch (CslCryptoSessionInvalidException e) {
			throw new CslClientSessionInvalidException(e);
		}
	}

	@Override
	public final synchronized CslSessionID getSessionId() throws CslClientSessionInvalidException {
		try {
			return cryptoSession.getSessionId();
		}
		catch (CslCryptoSessionInvalidException e) {
			throw new CslClientSessionInvalidException(e);
		}
	}
	

	@Override
	public final synchronized int getMaxFramePayloadSize() throws CslClientSessionInvalidException {
		if (!cryptoSession.isValid()) { throw new CslClientSessionInvalidException(); }
		return this.maxFramePayloadSize;
	}

	@Override
	public final synchronized void invalidate() {
		cryptoSession.invalidate();
	}

	@Override
	public final synchronized boolean isValid() {
		// A unicast session already reports invalid while its last TA number is in use, one call
		// before getNextTaNumber would overflow.
		return cryptoSession.isValid() && isTaNumberValid();
	}

	private synchronized boolean isTaNumberValid() {
		return broadcastSession || taNumber == null || taNumber.hasSuccessor();
	}
}
