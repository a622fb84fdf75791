package com.valmerel.io.simplybt.client.cmd;

/**
 * Common part of the command handlers.
 */
public interface ISbtClientCmdHandler {

    /**
     * The strategy that sends each command and decodes its reply.
     */
    ISbtClientCmdExecutionStrategy getCmdExecutionStrategy();
}
