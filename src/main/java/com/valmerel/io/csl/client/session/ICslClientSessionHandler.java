/*
 * Covers both ends of a client session's life over a unicast connection. startSession runs session
 * setup and yields an ICslClientSession. invalidateSession ends a given session on that
 * connection, and its boolean reports whether anything was done.
 */
package com.valmerel.io.csl.client.session;

import com.valmerel.io.csl.client.conn.ICslUnicastClientConnection;
import com.valmerel.io.csl.client.exception.CslClientIoException;
import com.valmerel.io.csl.client.exception.CslClientNotConnectedException;
import com.valmerel.io.csl.client.session.exception.CslClientSessionInitException;

public interface ICslClientSessionHandler {

	public abstract ICslClientSession startSession(ICslUnicastClientConnection connection)
			throws IllegalArgumentException, InterruptedException,
			CslClientNotConnectedException, CslClientSessionInitException;

	public abstract boolean invalidateSession(ICslUnicastClientConnection connection,
			ICslClientSession session)
			throws IllegalArgumentException, InterruptedException,
			CslClientNotConnectedException, CslClientIoException;

}
