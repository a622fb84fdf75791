/*
 * Opens and closes client sessions over a unicast connection. Opening looks up the default crypto
 * system, gets its session factory and a handshake handler, and drives the handshake over a
 * session data channel until the handler reports completion. The handshake result is then turned
 * into a crypto session, wrapped in DefaultCslClientSession. Setup failures map to
 * CslClientSessionInitException subtypes that carry the last step index seen. Closing sends a FIN
 * over a channel built from the session's crypto session. The session is invalidated locally after
 * the FIN is answered or when the peer reports a session error.
 */
package com.valmerel.io.csl.client.session.impl;

import com.valmerel.iclc.utils.lang.ArgUtils;
import com.valmerel.io.csl.client.channel.session.ICslClientSessionDataChannelFactory;
import com.valmerel.io.csl.client.channel.session.ICslUnicastClientSessionDataChannel;
import com.valmerel.io.csl.client.conn.ICslUnicastClientConnection;
import com.valmerel.io.csl.client.context.ICslClientContext;
import com.valmerel.io.csl.client.exception.CslClientIoException;
import com.valmerel.io.csl.client.exception.CslClientNotConnectedException;
import com.valmerel.io.csl.client.exception.CslClientPipeException;
import com.valmerel.io.csl.client.exception.CslClientRemoteErrorException;
import com.valmerel.io.csl.client.exception.CslClientTimeoutException;
import com.valmerel.io.csl.client.session.ICslClientSession;
import com.valmerel.io.csl.client.session.ICslClientSessionHandler;
import com.valmerel.io.csl.client.session.exception.CslClientSessionExpiredException;
import com.valmerel.io.csl.client.session.exception.CslClientSessionInitException;
import com.valmerel.io.csl.client.session.exception.CslClientSessionInitLocalAuthException;
import com.valmerel.io.csl.client.session.exception.CslClientSessionInitRemoteAuthException;
import com.valmerel.io.csl.client.session.exception.CslSessionInitTimeoutException;
import com.valmerel.io.csl.core.context.ICslCoreIoContext;
import com.valmerel.io.csl.core.crypto.CslCryptoSessionHandshakeStep;
import com.valmerel.io.csl.core.crypto.CslCryptoSessionRequest;
import com.valmerel.io.csl.core.crypto.CslCryptoSystemID;
import com.valmerel.io.csl.core.crypto.exception.CslCryptoException;
import com.valmerel.io.csl.core.crypto.exception.CslCryptoSystemNotAvailableException;
import com.valmerel.io.csl.core.crypto.session.ICslCryptoSession;
import com.valmerel.io.csl.core.crypto.session.ICslCryptoSessionFactory;
import com.valmerel.io.csl.core.crypto.session.ICslCryptoSessionHandshakeHandler;
import com.valmerel.io.csl.core.crypto.session.ICslCryptoSessionHandshakeResult;
import com.valmerel.io.csl.core.crypto.session.ICslCryptoSessionMgmt;
import com.valmerel.io.csl.core.crypto.session.exception.CslCryptoSessionInitAuthException;
import com.valmerel.io.csl.core.crypto.session.exception.CslCryptoSessionInitException;
import com.valmerel.io.csl.core.crypto.session.exception.CslCryptoSessionInvalidException;
import com.valmerel.io.csl.core.frame.CslErrorCode;
import com.valmerel.io.csl.core.frame.CslErrorConstants;
import com.valmerel.io.csl.core.frame.CslTaNumber;

public final class DefaultCslClientSessionHandler implements ICslClientSessionHandler {
	
	/**
	 * Creates channels both for the handshake (from the connection only) and for session traffic
	 * (from the crypto session plus the connection).
	 */
	private final ICslClientSessionDataChannelFactory sessionDataChannelFactory;
	
	public DefaultCslClientSessionHandler(ICslClientSessionDataChannelFactory sessionDataChannelFactory) throws IllegalArgumentException {
		ArgUtils.assertNotNull(sessionDataChannelFactory);
		this.sessionDataChannelFactory = sessionDataChannelFactory;
	}
	
	@Override
	public final ICslClientSession startSession(ICslUnicastClientConnection connection) 
			throws IllegalArgumentException, InterruptedException, 
			CslClientNotConnectedException, CslClientSessionInitException {
		return openSession(connection);
	}

	private ICslClientSession openSession(ICslUnicastClientConnection connection) 
			throws IllegalArgumentException, InterruptedException, 
			CslClientNotConnectedException, CslClientSessionInitException {

		ArgUtils.assertNotNull(connection);
		
		ICslClientContext context = connection.getContext();
		ICslCoreIoContext coreIoContext = context.getCoreIoContext();
		// Step index 0 marks failures raised before any handshake message is exchanged.
		final CslCryptoSystemID csid = coreIoContext.getCoreCryptoContext().getCryptoSessionMgmt().getDefaultSystemID();
		
		if (csid == null) {
			throw new CslClientSessionInitException("no default CSID available", null, 0);
		}
		
		ICslCryptoSessionMgmt cryptoMgmt = coreIoContext.getCoreCryptoContext().getCryptoSessionMgmt();
		final ICslCryptoSessionFactory csFactory;
		try {
			csFactory = cryptoMgmt.getCryptoSessionFactory(csid);
		}
		catch (CslCryptoSystemNotAvailableException e) {
			throw new CslClientSessionInitException("cs factory not available :-(", e, 0);
		}

		ICslCryptoSessionHandshakeHandler handshakeHandler;
		try {
			handshakeHandler = csFactory.createHandshakeHandler();
		}
		catch (CslCryptoException e) {
			throw new CslClientSessionInitException("shs handler initialization failed", e, 0);
		}
		
		ICslUnicastClientSessionDataChannel channel;
		
		try {
			// This channel has no crypto session yet; here it carries only the handshake request
			// and steps.
			channel = this.sessionDataChannelFactory.createChannel(connection);
		}
		catch (CslCryptoSessionInvalidException e) {
			throw new IllegalStateException("failed to create session data channel", e); // shall not happen!
		}

		// The step index returned here tags any later setup failure.
		int lastStepIndex = doSessionHandshake(channel, handshakeHandler);
		
		final ICslCryptoSessionHandshakeResult handshakeResult;
		try {
			handshakeResult = handshakeHandler.createHandshakeResult();
		}
		catch (CslCryptoSessionInitException e) {
			throw new CslClientSessionInitException("shs result initialization failed", e, lastStepIndex);
		}
		
		// On this path the handshake completed, so the finally block in doSessionHandshake did not
		// reset the handler; it is reset here, after the result has been taken.
		handshakeHandler.reset();

		ICslCryptoSession cryptoSession;
		try {
			cryptoSession = csFactory.createSession(handshakeResult);
			// Reading the session ID at once means a crypto session that cannot supply one fails
			// inside this try block, before the DefaultCslClientSession constructor reads it
			// again.
			cryptoSession.getSessionId();
		}
		catch (CslCryptoException e) {
			throw new CslClientSessionInitException("csession initialization failed", e, lastStepIndex);
		}

		// The handshake result is no longer needed once the crypto session has been built from it.
		handshakeResult.invalidate();
		
		return new DefaultCslClientSession(
			cryptoSession, context);
	}
	
	
	/**
	 * Starts in client mode with a handshake request, then alternates: the handler turns each
	 * incoming step into an outgoing one until it reports completion or returns null. Example: the
	 * request gets step 1 back, step 2 goes out, step 3 comes in, and the handler is complete, so
	 * the method returns 3.
	 */
	private static int doSessionHandshake(
			ICslUnicastClientSessionDataChannel channel,
			ICslCryptoSessionHandshakeHandler handshakeHandler)
	throws IllegalArgumentException, InterruptedException,
	CslClientNotConnectedException, 
	CslClientSessionInitException {

		ArgUtils.assertNotNull(handshakeHandler);
		
		// Stays 0 if the initial request fails, so errors at that point report step 0.
		int lastStepIndex = 0;
		try {
			CslCryptoSessionRequest request = handshakeHandler.initClientMode();
			CslCryptoSessionHandshakeStep incomingStep = channel.sendReceiveHandshakeRequest(request);
			CslCryptoSessionHandshakeStep outgoingStep;
			lastStepIndex = incomingStep.getStepIndex();
			
			while (!handshakeHandler.isComplete()) {
				outgoingStep = handshakeHandler.processHandshakeData(incomingStep);
				// A null outgoing step ends the loop; the check below then decides whether the
				// handler finished or stalled.
				if (outgoingStep == null) { break; }
				lastStepIndex = outgoingStep.getStepIndex();
				incomingStep = channel.sendReceiveHandshake(outgoingStep);
				lastStepIndex = incomingStep.getStepIndex();
			}
			if (!handshakeHandler.isComplete()) {
				throw new CslClientSessionInitException("internal shs handling error", null, lastStepIndex);
			}
			
			return lastStepIndex;
		}
		catch (CslCryptoSessionInitAuthException e) {
			throw new CslClientSessionInitLocalAuthException("local session authentication failed ", e, lastStepIndex);
		}
		catch (CslCryptoException e) {
			throw new CslClientSessionInitException("internal session crypto error", e, lastStepIndex);
		}
		catch (CslClientTimeoutException e) {
			throw new CslSessionInitTimeoutException("session initialization timeout", e, lastStepIndex);
		}
		catch (CslClientRemoteErrorException e) {
			// Only the remote EC_AUTH_ERROR code becomes a remote auth failure; any other remote
			// code becomes a plain setup failure.
			CslErrorCode ec = e.getErrorCode();
			if (CslErrorConstants.EC_AUTH_ERROR.equals(ec)) {
				throw new CslClientSessionInitRemoteAuthException("remote session authentication failed", e, lastStepIndex);
			} else {
				throw new CslClientSessionInitException("session initialization failed with remote EC", e, lastStepIndex);
			}
		}
		catch (CslClientSessionInitException e) { 
			throw e; 
		}
		catch (CslClientIoException e) { 
			throw new CslClientSessionInitException("session initialization failed with i/o error", e, lastStepIndex); 
		}
		catch (RuntimeException e) { 
			throw new CslClientSessionInitException("session initialization failed (internal error)", e, lastStepIndex); 
		}
		finally {
			// Any exit without completion, including an exception or a break on null, resets the
			// handler. A completed handler is left intact so openSession can take its result.
			if (!handshakeHandler.isComplete()) {
				handshakeHandler.reset();
			}
		}
	}

	@Override
	public final boolean invalidateSession(
			ICslUnicastClientConnection connection,
			ICslClientSession session) 
		throws IllegalArgumentException, InterruptedException, 
		CslClientNotConnectedException, CslClientIoException {

		ArgUtils.assertNotNull(connection);
		ArgUtils.assertNotNull(session);

		// An invalid session gets no FIN, and false tells the caller nothing was sent. This
		// includes a unicast session whose last TA number is in use.
		if (!session.isValid()) { return false; }
		
		try {
			// If the session turned invalid after the check above, getCryptoSession throws
			// CslClientSessionInvalidException, which propagates as a CslClientIoException.
			ICslUnicastClientSessionDataChannel channel = this.sessionDataChannelFactory
				.createChannel(session.getCryptoSession(), connection);
			// The FIN uses the reserved SESSION_FIN TA number rather than the session's counter.
			// The local session is invalidated only after this call returns normally.
			channel.sendReceiveFin(session.getSessionId(), CslTaNumber.SESSION_FIN);
			session.invalidate();
			return true;
		}
		catch (CslCryptoException e) {
			throw new CslClientPipeException(e);
		}
		catch (CslClientRemoteErrorException e) {
			CslErrorCode ec = e.getErrorCode();
			// A remote session error still invalidates the local session before it is reported as
			// expired. Any other remote code leaves the session untouched and propagates.
			if (CslErrorConstants.EC_SESSION_ERROR.equals(ec)) {
				session.invalidate();
				throw new CslClientSessionExpiredException(e);
			} else {
				throw e;
			}
		}
	}
}
