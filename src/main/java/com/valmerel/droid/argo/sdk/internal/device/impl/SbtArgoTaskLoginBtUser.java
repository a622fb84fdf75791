/*
 * Logs in as a Bluetooth user inside a device I/O task. doExecute first checks that the master
 * command handler supports feature level 3 and then sends the login with the user id and extra
 * PIN. The post-login callback runs only after the device has accepted the login. A failed login
 * throws out of doExecute, and the callback is skipped.
 */
package com.valmerel.droid.argo.sdk.internal.device.impl;

import com.valmerel.droid.argo.sdk.api.device.ArgoDeviceIoException;
import com.valmerel.droid.argo.sdk.api.device.ArgoDeviceIoFailureCode;
import com.valmerel.droid.argo.sdk.internal.device.IArgoSbtDeviceIoHandler;
import com.valmerel.iclc.utils.lang.ArgUtils;
import com.valmerel.io.simplybt.client.cmd.ISbtClientFl3MasterCmdHandler;
import com.valmerel.io.simplybt.client.cmd.exception.SbtClientCmdException;
import com.valmerel.io.simplybt.client.exception.SbtClientNotConnectedException;
import com.valmerel.io.simplybt.core.model.user.SbtUserExtraPin;
import com.valmerel.io.simplybt.core.model.user.SbtUserId;

/**
 * Logs in as a Bluetooth user (feature level 3), then runs the post-login callback.
 */
final class SbtArgoTaskLoginBtUser extends AbstractSbtArgoDeviceIoTask {

    private final SbtUserId userId;
    private final SbtUserExtraPin extraPin;
    /**
     * Runs on the task's thread, directly after the login command returns.
     */
    private final PostLoginCallback postLoginCallback;

    SbtArgoTaskLoginBtUser(final IArgoSbtDeviceIoHandler deviceIoHandler, final SbtUserId userId, final SbtUserExtraPin extraPin,
            final PostLoginCallback postLoginCallback) throws IllegalArgumentException {
        super(deviceIoHandler);
        ArgUtils.assertNotNull(userId);
        ArgUtils.assertNotNull(extraPin);
        // All three arguments are required, so doExecute uses them without null checks.
        ArgUtils.assertNotNull(postLoginCallback);
        this.userId = userId;
        this.extraPin = extraPin;
        this.postLoginCallback = postLoginCallback;
    }

    @Override
    protected Object doExecute() throws ArgoDeviceIoException, InterruptedException, SbtClientNotConnectedException, SbtClientCmdException {
        // The level is decided by the handler's runtime type; below feature level 3 nothing is
        // sent to the device.
        if (!(deviceIoHandler.getMasterCmdHandler() instanceof ISbtClientFl3MasterCmdHandler)) {
            throw new ArgoDeviceIoException(ArgoDeviceIoFailureCode.CMD_UNSUPPORTED, "user login needs feature level 3");
        }
        ((ISbtClientFl3MasterCmdHandler) deviceIoHandler.getMasterCmdHandler()).performBtUserLogin(userId, extraPin);
        // Must stay after performBtUserLogin, so the callback never sees a login that threw.
        postLoginCallback.onLoginDone();
        // The task has no value, so its future yields null.
        return null;
    }
}
