/*
 * Drives the frames of a session handshake and of its end. The session request and each handshake
 * step become handshake frames, and a fin becomes a fin frame. All of them go through the channel
 * support under one crypto session. Every handshake answer is parsed into the next step, while the
 * fin answer is only waited for.
 */
package com.valmerel.io.csl.client.channel.session.impl;

import com.valmerel.iclc.io.codec.exception.CodecException;
import com.valmerel.iclc.utils.lang.ArgUtils;
import com.valmerel.iclc.utils.lang.array.UBytes;
import com.valmerel.io.csl.client.channel.core.impl.DefaultCslClientChannelSupport;
import com.valmerel.io.csl.client.channel.session.ICslUnicastClientSessionDataChannel;
import com.valmerel.io.csl.client.exception.CslClientInvalidRequestException;
import com.valmerel.io.csl.client.exception.CslClientInvalidResponseException;
import com.valmerel.io.csl.client.exception.CslClientIoException;
import com.valmerel.io.csl.client.exception.CslClientNotConnectedException;
import com.valmerel.io.csl.core.crypto.CslCryptoSessionHandshakeStep;
import com.valmerel.io.csl.core.crypto.CslCryptoSessionRequest;
import com.valmerel.io.csl.core.crypto.codec.ICslCryptoSessionRequestCodec;
import com.valmerel.io.csl.core.frame.CslFrame;
import com.valmerel.io.csl.core.frame.CslSessionID;
import com.valmerel.io.csl.core.frame.CslTaNumber;
import com.valmerel.io.csl.core.frame.ICslFrameFactory;
import com.valmerel.io.csl.core.frame.exception.CslFrameCreationException;

/**
 * Handshake frames carry the encoded session request or the step data as raw payload.
 */
final class DefaultCslUnicastClientSessionDataChannel implements ICslUnicastClientSessionDataChannel
{
	/**
	 * TA 0 is for the opening request; later handshake frames use the step index as TA.
	 */
	private static final CslTaNumber REQUEST_TA = new CslTaNumber(0);

	private final ICslFrameFactory frameFactory;
	private final ICslCryptoSessionRequestCodec requestCodec;
	private final DefaultCslClientChannelSupport channelSupport;

	DefaultCslUnicastClientSessionDataChannel(final ICslFrameFactory frameFactory, final ICslCryptoSessionRequestCodec requestCodec,
			final DefaultCslClientChannelSupport channelSupport)
	{
		this.frameFactory = frameFactory;
		this.requestCodec = requestCodec;
		this.channelSupport = channelSupport;
	}

	@Override
	public final CslCryptoSessionHandshakeStep sendReceiveHandshakeRequest(final CslCryptoSessionRequest request)
		throws InterruptedException, CslClientNotConnectedException, CslClientIoException
	{
		ArgUtils.assertNotNull(request);
		final UBytes requestData;
		try {
			// Encoding failures become invalid requests before any frame is built or sent.
			requestData = UBytes.createUnsafe(requestCodec.encode(request));
		}
		catch (CodecException e) {
			throw new CslClientInvalidRequestException("failed to encode session request", e);
		}
		// Sent with BROADCAST_DATA as session ID, since the session ID arrives only in the remote
		// end's answer.
		return sendReceiveStep(CslSessionID.BROADCAST_DATA, REQUEST_TA, requestData);
	}

	@Override
	public final CslCryptoSessionHandshakeStep sendReceiveHandshake(final CslCryptoSessionHandshakeStep step)
		throws InterruptedException, CslClientNotConnectedException, CslClientIoException
	{
		ArgUtils.assertNotNull(step);
		// The step supplies the session ID chosen by the remote end and its index as TA number,
		// e.g. step 2 goes out with TA 2.
		return sendReceiveStep(step.getSessionId(), new CslTaNumber(step.getStepIndex()), step.getData());
	}

	@Override
	public final void sendReceiveFin(final CslSessionID sessionId, final CslTaNumber taNumber)
		throws InterruptedException, CslClientNotConnectedException, CslClientIoException
	{
		try {
			// The response frame is dropped. Only its arrival, validated against the fin request,
			// matters, and any failure propagates as a client exception.
			channelSupport.sendReceive(frameFactory.createFinFrame(sessionId, taNumber));
		}
		catch (CslFrameCreationException e) {
			throw new CslClientInvalidRequestException(e);
		}
	}

	private CslCryptoSessionHandshakeStep sendReceiveStep(final CslSessionID sessionId, final CslTaNumber taNumber, final UBytes data)
		throws InterruptedException, CslClientNotConnectedException, CslClientIoException
	{
		final CslFrame response;
		try {
			response = channelSupport.sendReceive(frameFactory.createHandshakeFrame(sessionId, taNumber, data));
		}
		catch (CslFrameCreationException e) {
			throw new CslClientInvalidRequestException(e);
		}
		try {
			// A decoded frame that is no proper handshake step fails here, after channelSupport's
			// retry loop has ended. So it is not received anew but thrown as an invalid response.
			return CslCryptoSessionHandshakeStep.createWithShsFrame(response);
		}
		catch (IllegalArgumentException e) {
			throw new CslClientInvalidResponseException("invalid handshake step", e);
		}
	}
}
