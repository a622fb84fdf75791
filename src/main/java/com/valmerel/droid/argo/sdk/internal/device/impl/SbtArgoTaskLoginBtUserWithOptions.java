/*
 * Logs in as a Bluetooth user with extra login options inside a device I/O task. This is the
 * feature level 4 variant of the plain Bluetooth user login. doExecute checks that the master
 * handler implements the FL4 interface, then sends the user id, extra PIN and options in one
 * command. The post-login callback runs only when that command returns normally.
 */
package com.valmerel.droid.argo.sdk.internal.device.impl;

import com.valmerel.droid.argo.sdk.api.device.ArgoDeviceIoException;
import com.valmerel.droid.argo.sdk.api.device.ArgoDeviceIoFailureCode;
import com.valmerel.droid.argo.sdk.internal.device.IArgoSbtDeviceIoHandler;
import com.valmerel.iclc.utils.lang.ArgUtils;
import com.valmerel.io.simplybt.client.cmd.ISbtClientFl4MasterCmdHandler;
import com.valmerel.io.simplybt.client.cmd.exception.SbtClientCmdException;
import com.valmerel.io.simplybt.client.exception.SbtClientNotConnectedException;
import com.valmerel.io.simplybt.core.model.login.SbtLoginOptions;
import com.valmerel.io.simplybt.core.model.user.SbtUserExtraPin;
import com.valmerel.io.simplybt.core.model.user.SbtUserId;

/**
 * Logs in as a Bluetooth user with options (feature level 4), then runs the post-login callback.
 */
final class SbtArgoTaskLoginBtUserWithOptions extends AbstractSbtArgoDeviceIoTask {

    private final SbtUserId userId;
    private final SbtUserExtraPin extraPin;
    /**
     * Passed to the device unchanged; this class neither reads nor changes it.
     */
    private final SbtLoginOptions options;
    private final PostLoginCallback postLoginCallback;

    SbtArgoTaskLoginBtUserWithOptions(final IArgoSbtDeviceIoHandler deviceIoHandler, final SbtUserId userId, final SbtUserExtraPin extraPin,
            final SbtLoginOptions options, final PostLoginCallback postLoginCallback) throws IllegalArgumentException {
        super(deviceIoHandler);
        ArgUtils.assertNotNull(userId);
        ArgUtils.assertNotNull(extraPin);
        ArgUtils.assertNotNull(options);
        // Every argument is mandatory, including options, so doExecute can use them all without
        // null checks.
        ArgUtils.assertNotNull(postLoginCallback);
        this.userId = userId;
        this.extraPin = extraPin;
        this.options = options;
        this.postLoginCallback = postLoginCallback;
    }

    @Override
    protected Object doExecute() throws ArgoDeviceIoException, InterruptedException, SbtClientNotConnectedException, SbtClientCmdException {
        // A handler below feature level 4, including an FL3 one, is refused with CMD_UNSUPPORTED.
        // There is no fallback to the login without options.
        if (!(deviceIoHandler.getMasterCmdHandler() instanceof ISbtClientFl4MasterCmdHandler)) {
            throw new ArgoDeviceIoException(ArgoDeviceIoFailureCode.CMD_UNSUPPORTED, "login with options needs feature level 4");
        }
        ((ISbtClientFl4MasterCmdHandler) deviceIoHandler.getMasterCmdHandler()).performBtUserLogin(userId, extraPin, options);
        // Stays after the login call, so an exception from the device skips the callback.
        postLoginCallback.onLoginDone();
        // The result carries no data, so its future yields null.
        return null;
    }
}
