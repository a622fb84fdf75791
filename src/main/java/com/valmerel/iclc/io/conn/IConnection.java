package com.valmerel.iclc.io.conn;

import com.valmerel.iclc.io.conn.exception.ConnectFailedException;

/**
 * A connection to a remote end point.
 */
public interface IConnection {

    /**
     * @throws ConnectFailedException - the connection could not be established
     */
    void connect() throws ConnectFailedException, InterruptedException;

    /**
     * Declares no checked exception, so cleanup paths can call it.
     */
    void disconnect();

    boolean isConnected();
}
