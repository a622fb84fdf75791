package com.valmerel.io.csl.client.channel.data;

import com.valmerel.io.csl.client.conn.ICslUnicastClientConnection;
import com.valmerel.io.csl.client.session.ICslClientSession;
import com.valmerel.io.csl.client.session.exception.CslClientSessionInvalidException;

/**
 * Creates the channels that carry data payloads within an open session.
 */
public interface ICslClientDataChannelFactory
{
	/**
	 * The channel stays bound to this session. Once the session is invalid, a new session and a
	 * new channel are needed.
	 */
	public ICslUnicastClientDataChannel createChannel(ICslClientSession session, ICslUnicastClientConnection connection)
		throws IllegalArgumentException, CslClientSessionInvalidException;
}
