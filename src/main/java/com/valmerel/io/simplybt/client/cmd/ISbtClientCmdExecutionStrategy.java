package com.valmerel.io.simplybt.client.cmd;

import com.valmerel.io.simplybt.client.cmd.exception.SbtClientCmdException;
import com.valmerel.io.simplybt.client.exception.SbtClientNotConnectedException;
import com.valmerel.io.simplybt.core.cmd.ISbtCmdSpec;

/**
 * Runs one command: encodes the request by its spec, sends it to the device, waits for the reply
 * and decodes it (SbtMessageCodec gives the bytes).
 */
public interface ISbtClientCmdExecutionStrategy {

    /**
     * @return the decoded reply ({@code SbtEmpty.INSTANCE} for a reply without payload)
     * @throws SbtClientNotConnectedException - link or session down
     * @throws SbtClientCmdException          - device error code, timeout, or a request or reply
     *                                        that does not encode or decode (subclasses)
     */
    <Q, R> R execAndProcessCmd(ISbtCmdSpec<Q, R> spec, Q request)
            throws IllegalArgumentException, InterruptedException, SbtClientNotConnectedException, SbtClientCmdException;
}
