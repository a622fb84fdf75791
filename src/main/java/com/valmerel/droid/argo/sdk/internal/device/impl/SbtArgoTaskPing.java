/*
 * Pings the device through the base master handler inside a device I/O task.
 */
package com.valmerel.droid.argo.sdk.internal.device.impl;

import com.valmerel.droid.argo.sdk.internal.device.IArgoSbtDeviceIoHandler;
import com.valmerel.io.simplybt.client.cmd.exception.SbtClientCmdException;
import com.valmerel.io.simplybt.client.exception.SbtClientNotConnectedException;

/**
 * Pings the device: true when it answers.
 */
final class SbtArgoTaskPing extends AbstractSbtArgoDeviceIoTask {

    SbtArgoTaskPing(final IArgoSbtDeviceIoHandler deviceIoHandler) throws IllegalArgumentException {
        super(deviceIoHandler);
    }

    @Override
    protected Object doExecute() throws InterruptedException, SbtClientNotConnectedException, SbtClientCmdException {
        // Ping failures surface as exceptions from this call.
        deviceIoHandler.getMasterCmdHandler().ping();
        // This line is reached only after ping returns, so the task never yields FALSE; a failed
        // ping completes the future with an exception instead.
        return Boolean.TRUE;
    }
}
