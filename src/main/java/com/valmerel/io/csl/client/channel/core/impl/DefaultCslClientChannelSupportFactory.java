package com.valmerel.io.csl.client.channel.core.impl;

import com.valmerel.iclc.utils.lang.ArgUtils;
import com.valmerel.io.csl.client.conn.ICslUnicastClientConnection;
import com.valmerel.io.csl.core.frame.codec.ICslFrameCodec;

/**
 * Creates the send and receive support that the client channels share.
 * <p>
 * One exchange: the request frame, ciphered with the channel's frame codec, is sent; each receive
 * waits at most the session I/O timeout (ms) of the context's {@code CslClientIoSettings}. A
 * packet that is no frame or doesn't answer the request (the core I/O context's frame validator)
 * is dropped and received anew, at most {@code getRecvRetryCount()} times. Error frames are
 * always ciphered under the base session's static keys, as the remote end may not know the
 * session it refuses; their error code becomes a {@code CslClientRemoteErrorException}. Silence
 * gives a {@code CslClientTimeoutException}, a lost link a {@code CslClientNotConnectedException},
 * any other I/O failure a {@code CslClientPipeException}.
 * </p>
 */
public final class DefaultCslClientChannelSupportFactory
{
	/**
	 * @param connection Connection to exchange frames over.
	 * @param frameCodec Codec of the crypto session the channel's frames belong to.
	 */
	public final DefaultCslClientChannelSupport createChannelSupport(final ICslUnicastClientConnection connection,
			final ICslFrameCodec frameCodec) throws IllegalArgumentException
	{
		// Both are checked here so a missing one fails at creation, not at the first exchange.
		ArgUtils.assertNotNull(connection);
		ArgUtils.assertNotNull(frameCodec);
		// The support holds only these two final fields, so a separate one per channel costs
		// little.
		return new DefaultCslClientChannelSupport(connection, frameCodec);
	}
}
