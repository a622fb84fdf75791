/*
 * Logs in with the OEM password inside a device I/O task and then runs the post-login callback. No
 * feature level is checked, because performOemLogin is called on the base master handler.
 */
package com.valmerel.droid.argo.sdk.internal.device.impl;

import com.valmerel.droid.argo.sdk.internal.device.IArgoSbtDeviceIoHandler;
import com.valmerel.iclc.utils.lang.ArgUtils;
import com.valmerel.io.simplybt.client.cmd.exception.SbtClientCmdException;
import com.valmerel.io.simplybt.client.exception.SbtClientNotConnectedException;
import com.valmerel.io.simplybt.core.model.login.SbtOemLoginPwd;

/**
 * Logs in with the OEM password, then runs the post-login callback.
 */
final class SbtArgoTaskLoginPassword extends AbstractSbtArgoDeviceIoTask {

    private final SbtOemLoginPwd loginPwd;
    /**
     * Called only after performOemLogin returns without throwing.
     */
    private final PostLoginCallback postLoginCallback;

    SbtArgoTaskLoginPassword(final IArgoSbtDeviceIoHandler deviceIoHandler, final SbtOemLoginPwd loginPwd,
            final PostLoginCallback postLoginCallback) throws IllegalArgumentException {
        super(deviceIoHandler);
        ArgUtils.assertNotNull(loginPwd);
        ArgUtils.assertNotNull(postLoginCallback);
        this.loginPwd = loginPwd;
        this.postLoginCallback = postLoginCallback;
    }

    @Override
    protected Object doExecute() throws InterruptedException, SbtClientNotConnectedException, SbtClientCmdException {
        // Any handler level works here, because the call goes through the base master interface.
        deviceIoHandler.getMasterCmdHandler().performOemLogin(loginPwd);
        postLoginCallback.onLoginDone();
        // The task has no value, so its future yields null.
        return null;
    }
}
