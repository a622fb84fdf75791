package com.valmerel.io.csl.client.channel.session;

import com.valmerel.io.csl.client.conn.ICslUnicastClientConnection;
import com.valmerel.io.csl.core.crypto.session.ICslCryptoSession;
import com.valmerel.io.csl.core.crypto.session.exception.CslCryptoSessionInvalidException;

/**
 * Creates the channels that open and close sessions.
 */
public interface ICslClientSessionDataChannelFactory
{
	/**
	 * @return A channel for the handshake, ciphered by the context's base crypto session.
	 */
	public ICslUnicastClientSessionDataChannel createChannel(ICslUnicastClientConnection connection)
		throws IllegalArgumentException, CslCryptoSessionInvalidException;

	/**
	 * @return A channel ciphered by the given crypto session, e.g. to end it.
	 */
	public ICslUnicastClientSessionDataChannel createChannel(ICslCryptoSession cryptoSession, ICslUnicastClientConnection connection)
		throws IllegalArgumentException, CslCryptoSessionInvalidException;
}
