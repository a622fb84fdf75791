/*
 * Runs one request and response over a connection's frame transfer handler. The request is encoded
 * with the channel's codec and sent once. Then up to 1 + the retry count receives follow, until an
 * answer passes the frame validator and decodes. Both fields are set once by the factory and no
 * other state is kept, so each call works only on its arguments and the connection's context.
 * Encode errors are raised before anything is sent.
 */
package com.valmerel.io.csl.client.channel.core.impl;

import com.valmerel.iclc.io.codec.exception.CodecException;
import com.valmerel.iclc.io.conn.exception.NotConnectedException;
import com.valmerel.iclc.io.transfer.IDataTransferHandler;
import com.valmerel.io.csl.client.conn.ICslUnicastClientConnection;
import com.valmerel.io.csl.client.context.CslClientIoSettings;
import com.valmerel.io.csl.client.exception.CslClientInvalidRequestException;
import com.valmerel.io.csl.client.exception.CslClientInvalidResponseException;
import com.valmerel.io.csl.client.exception.CslClientIoException;
import com.valmerel.io.csl.client.exception.CslClientNotConnectedException;
import com.valmerel.io.csl.client.exception.CslClientPipeException;
import com.valmerel.io.csl.client.exception.CslClientRemoteErrorException;
import com.valmerel.io.csl.client.exception.CslClientTimeoutException;
import com.valmerel.io.csl.core.context.ICslCoreIoContext;
import com.valmerel.io.csl.core.crypto.session.exception.CslCryptoSessionInvalidException;
import com.valmerel.io.csl.core.frame.CslCipheredFrame;
import com.valmerel.io.csl.core.frame.CslFrame;
import com.valmerel.io.csl.core.frame.CslFrameHeader;
import com.valmerel.io.csl.core.frame.ECslFrameType;
import com.valmerel.io.csl.core.frame.codec.ICslFrameCodec;

import java.io.IOException;

/**
 * Request and response exchange of one channel, as {@link DefaultCslClientChannelSupportFactory}
 * describes it.
 */
public final class DefaultCslClientChannelSupport
{
	private final ICslUnicastClientConnection connection;
	private final ICslFrameCodec frameCodec;

	/**
	 * Package-private: instances come from the factory, which rejects null arguments.
	 */
	DefaultCslClientChannelSupport(final ICslUnicastClientConnection connection, final ICslFrameCodec frameCodec)
	{
		this.connection = connection;
		this.frameCodec = frameCodec;
	}

	/**
	 * @return The response frame (never an error frame).
	 */
	public final CslFrame sendReceive(final CslFrame request)
		throws InterruptedException, CslClientNotConnectedException, CslClientIoException
	{
		// Fetched outside the try, so a CslClientNotConnectedException from an unconnected
		// connection propagates unchanged.
		final IDataTransferHandler<CslCipheredFrame> handler = connection.getTransferHandler();
		final CslClientIoSettings settings = connection.getContext().getClientIoSettings();
		final CslCipheredFrame requestFrame;
		try {
			requestFrame = frameCodec.encode(request);
		}
		catch (CodecException | RuntimeException e) {
			throw new CslClientInvalidRequestException("failed to encode request", e);
		}
		try {
			// Set once before sending. Every receive in the loop below waits up to this timeout
			// again, so one call can span several timeouts.
			handler.setReceiveTimeout(settings.getSessionIoTimeout());
			handler.send(requestFrame);
			// Only an invalid response leads to another receive, and decode failures of a
			// validated frame count as invalid too. With a retry count of 2, retries runs 0, 1, 2,
			// so at most three receives happen before the third failure is thrown.
			for (int retries = 0; ; ++retries) {
				try {
					return receiveResponse(handler, request.getHeader());
				}
				catch (CslClientInvalidResponseException e) {
					if (retries >= settings.getRecvRetryCount()) { throw e; }
				}
			}
		}
		catch (CslClientIoException e) {
			throw e;
		}
		catch (NotConnectedException e) {
			throw (e instanceof CslClientNotConnectedException) ? (CslClientNotConnectedException) e : new CslClientNotConnectedException(e);
		}
		catch (IOException e) {
			throw new CslClientPipeException(e);
		}
	}

	private CslFrame receiveResponse(final IDataTransferHandler<CslCipheredFrame> handler, final CslFrameHeader requestHeader)
		throws InterruptedException, IOException
	{
		final CslCipheredFrame response = handler.receive();
		if (response == null) {
			throw new CslClientTimeoutException("no response");
		}
		final CslFrameHeader header = response.getHeader().getCoreHeader();
		final ICslCoreIoContext coreIoContext = connection.getContext().getCoreIoContext();
		if (!coreIoContext.getFrameValidator().isValidResponse(requestHeader, header)) {
			throw new CslClientInvalidResponseException("unexpected response: " + header);
		}
		try {
			if (header.getType() != ECslFrameType.ERROR) {
				return frameCodec.decode(response);
			}
			final CslFrame errorFrame = coreIoContext.getCoreCryptoContext().getBaseCryptoSession().getFrameCodec().decode(response);
			throw new CslClientRemoteErrorException(coreIoContext.getErrorCodeCodec().decode(errorFrame.getPayload().getRawData()));
		}
		catch (CodecException | CslCryptoSessionInvalidException | RuntimeException e) {
			throw new CslClientInvalidResponseException("failed to decode response", e);
		}
	}
}
