/*
 * Reads one Bluetooth user's entry from the device inside a device I/O task. doExecute calls
 * readBtUser on the normal handler for the given id and converts the SimplyBT user through the
 * user model adapter into the SDK's auth info.
 */
package com.valmerel.droid.argo.sdk.internal.device.impl;

import com.valmerel.droid.argo.sdk.internal.device.IArgoSbtDeviceIoHandler;
import com.valmerel.iclc.utils.lang.ArgUtils;
import com.valmerel.io.simplybt.client.cmd.exception.SbtClientCmdException;
import com.valmerel.io.simplybt.client.exception.SbtClientNotConnectedException;
import com.valmerel.io.simplybt.core.model.user.SbtUserId;

/**
 * Reads what the device tells a Bluetooth user of its own entry: an ArgoUserBtAuthInfo.
 */
final class SbtArgoTaskUserAuthInfoRead extends AbstractSbtArgoDeviceIoTask {

    private final SbtUserId userId;

    SbtArgoTaskUserAuthInfoRead(final IArgoSbtDeviceIoHandler deviceIoHandler, final SbtUserId userId) throws IllegalArgumentException {
        super(deviceIoHandler);
        // Required, because it is the only input to readBtUser.
        ArgUtils.assertNotNull(userId);
        this.userId = userId;
    }

    @Override
    protected Object doExecute() throws InterruptedException, SbtClientNotConnectedException, SbtClientCmdException {
        // No feature level check is needed, since readBtUser is on the base normal handler.
        // Exceptions from the read propagate before the adapter is reached.
        return deviceIoHandler.getUserModelAdapter().wrapBtAuthInfo(deviceIoHandler.getNormalCmdHandler().readBtUser(userId));
    }
}
