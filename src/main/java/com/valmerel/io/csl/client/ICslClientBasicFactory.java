package com.valmerel.io.csl.client;

import com.valmerel.io.csl.client.channel.data.ICslClientDataChannelFactory;
import com.valmerel.io.csl.client.context.ICslClientContext;
import com.valmerel.io.csl.client.session.ICslClientSessionHandler;
import com.valmerel.io.csl.core.crypto.exception.CslCryptoInitException;

/**
 * Creates what a CSL client needs: a context per remote end, session handlers and data channel
 * factories.
 */
public interface ICslClientBasicFactory
{
	/**
	 * @return A new context with its own crypto context and its own copy of the I/O settings.
	 */
	public ICslClientContext createClientContext() throws CslCryptoInitException;

	/**
	 * Each call gives a session handler; how sessions are opened and closed lies with the handler.
	 */
	public ICslClientSessionHandler createSessionHandler();

	/**
	 * Channels it creates each carry the data of one open session.
	 */
	public ICslClientDataChannelFactory createDataChannelFactory();
}
