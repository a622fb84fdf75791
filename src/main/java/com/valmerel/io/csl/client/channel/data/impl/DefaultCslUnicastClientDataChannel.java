/*
 * Wraps a payload into the session's next request data frame and exchanges it through the channel
 * support. It returns the raw payload of the answer and ties the channel's validity to the
 * session's.
 */
package com.valmerel.io.csl.client.channel.data.impl;

import com.valmerel.iclc.utils.lang.array.UBytes;
import com.valmerel.io.csl.client.channel.core.impl.DefaultCslClientChannelSupport;
import com.valmerel.io.csl.client.channel.data.ICslUnicastClientDataChannel;
import com.valmerel.io.csl.client.exception.CslClientInvalidRequestException;
import com.valmerel.io.csl.client.exception.CslClientIoException;
import com.valmerel.io.csl.client.exception.CslClientNotConnectedException;
import com.valmerel.io.csl.client.exception.CslClientRemoteErrorException;
import com.valmerel.io.csl.client.session.ICslClientSession;
import com.valmerel.io.csl.client.session.exception.CslClientSessionExpiredException;
import com.valmerel.io.csl.core.frame.CslErrorConstants;
import com.valmerel.io.csl.core.frame.CslFramePayload;
import com.valmerel.io.csl.core.frame.exception.CslFrameCreationException;

/**
 * An EC_SESSION_ERROR answer invalidates the session, as closing it would.
 */
final class DefaultCslUnicastClientDataChannel implements ICslUnicastClientDataChannel
{
	private final ICslClientSession session;
	private final DefaultCslClientChannelSupport channelSupport;

	DefaultCslUnicastClientDataChannel(final ICslClientSession session, final DefaultCslClientChannelSupport channelSupport)
	{
		this.session = session;
		this.channelSupport = channelSupport;
	}

	@Override
	public final UBytes sendReceive(final UBytes requestPayload)
		throws InterruptedException, CslClientNotConnectedException, CslClientIoException
	{
		try {
			final CslFramePayload payload = channelSupport.sendReceive(session.createRequestDataFrame(requestPayload)).getPayload();
			// A response without payload gives UBytes.EMPTY rather than null.
			return (payload != null) ? payload.getRawData() : UBytes.EMPTY;
		}
		catch (CslFrameCreationException e) {
			// Frame creation failures from session.createRequestDataFrame surface as invalid
			// requests before anything is sent.
			throw new CslClientInvalidRequestException(e);
		}
		catch (CslClientRemoteErrorException e) {
			// Remote errors with any other code pass through unchanged and leave the session
			// valid.
			if (!CslErrorConstants.EC_SESSION_ERROR.equals(e.getErrorCode())) { throw e; }
			// Invalidated before throwing, so isValid already gives false when the caller handles
			// the CslClientSessionExpiredException and opens a new session.
			session.invalidate();
			throw new CslClientSessionExpiredException(e);
		}
	}

	@Override
	public final boolean isValid()
	{
		return session.isValid();
	}
}
