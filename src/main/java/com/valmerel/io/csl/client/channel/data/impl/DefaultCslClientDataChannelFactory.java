/*
 * Builds a data channel for an open session by pairing the session with channel support that
 * ciphers through the session's own data frame codec.
 */
package com.valmerel.io.csl.client.channel.data.impl;

import com.valmerel.iclc.utils.lang.ArgUtils;
import com.valmerel.io.csl.client.channel.core.impl.DefaultCslClientChannelSupportFactory;
import com.valmerel.io.csl.client.channel.data.ICslClientDataChannelFactory;
import com.valmerel.io.csl.client.channel.data.ICslUnicastClientDataChannel;
import com.valmerel.io.csl.client.conn.ICslUnicastClientConnection;
import com.valmerel.io.csl.client.session.ICslClientSession;
import com.valmerel.io.csl.client.session.exception.CslClientSessionInvalidException;

public final class DefaultCslClientDataChannelFactory implements ICslClientDataChannelFactory
{
	private final DefaultCslClientChannelSupportFactory channelSupportFactory;

	public DefaultCslClientDataChannelFactory(final DefaultCslClientChannelSupportFactory channelSupportFactory)
		throws IllegalArgumentException
	{
		ArgUtils.assertNotNull(channelSupportFactory);
		this.channelSupportFactory = channelSupportFactory;
	}

	@Override
	public final ICslUnicastClientDataChannel createChannel(final ICslClientSession session, final ICslUnicastClientConnection connection)
		throws IllegalArgumentException, CslClientSessionInvalidException
	{
		ArgUtils.assertNotNull(session);
		// Only the session is checked here; a null connection is rejected by createChannelSupport.
		// The declared CslClientSessionInvalidException can only come from getDataFrameCodec, the
		// one call here that declares it.
		return new DefaultCslUnicastClientDataChannel(session,
				channelSupportFactory.createChannelSupport(connection, session.getDataFrameCodec()));
	}
}
