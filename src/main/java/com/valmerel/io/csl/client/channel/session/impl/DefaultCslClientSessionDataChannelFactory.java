/*
 * Builds the channels for session handshakes and session ends. The one-argument overload picks the
 * context's base crypto session and delegates to the two-argument one.
 */
package com.valmerel.io.csl.client.channel.session.impl;

import com.valmerel.iclc.utils.lang.ArgUtils;
import com.valmerel.io.csl.client.channel.core.impl.DefaultCslClientChannelSupportFactory;
import com.valmerel.io.csl.client.channel.session.ICslClientSessionDataChannelFactory;
import com.valmerel.io.csl.client.channel.session.ICslUnicastClientSessionDataChannel;
import com.valmerel.io.csl.client.conn.ICslUnicastClientConnection;
import com.valmerel.io.csl.core.crypto.session.ICslCryptoSession;
import com.valmerel.io.csl.core.crypto.session.exception.CslCryptoSessionInvalidException;

public final class DefaultCslClientSessionDataChannelFactory implements ICslClientSessionDataChannelFactory
{
	private final DefaultCslClientChannelSupportFactory channelSupportFactory;

	public DefaultCslClientSessionDataChannelFactory(final DefaultCslClientChannelSupportFactory channelSupportFactory)
		throws IllegalArgumentException
	{
		ArgUtils.assertNotNull(channelSupportFactory);
		this.channelSupportFactory = channelSupportFactory;
	}

	@Override
	public final ICslUnicastClientSessionDataChannel createChannel(final ICslUnicastClientConnection connection)
		throws IllegalArgumentException, CslCryptoSessionInvalidException
	{
		ArgUtils.assertNotNull(connection);
		// Handshake frames are built and ciphered by the base crypto session, the same session
		// whose codec decodes error frames.
		return createChannel(connection.getContext().getCoreIoContext().getCoreCryptoContext().getBaseCryptoSession(), connection);
	}

	@Override
	public final ICslUnicastClientSessionDataChannel createChannel(final ICslCryptoSession cryptoSession,
			final ICslUnicastClientConnection connection) throws IllegalArgumentException, CslCryptoSessionInvalidException
	{
		ArgUtils.assertNotNull(cryptoSession);
		// Frame factory and frame codec both come from cryptoSession, so the frames built and the
		// ciphering applied belong to the same session. The request codec comes from the
		// connection's context and is used only by sendReceiveHandshakeRequest.
		return new DefaultCslUnicastClientSessionDataChannel(
				cryptoSession.getFrameFactory(),
				connection.getContext().getCoreIoContext().getCoreCryptoContext().getCryptoSessionRequestCodec(),
				channelSupportFactory.createChannelSupport(connection, cryptoSession.getFrameCodec()));
	}
}
