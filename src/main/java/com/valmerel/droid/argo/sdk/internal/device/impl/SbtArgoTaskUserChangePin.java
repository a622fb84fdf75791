/*
 * Changes a Bluetooth user's extra PIN inside a device I/O task. One updateBtUser command on the
 * normal handler sends the user id, the current extra PIN and the new one.
 */
package com.valmerel.droid.argo.sdk.internal.device.impl;

import com.valmerel.droid.argo.sdk.internal.device.IArgoSbtDeviceIoHandler;
import com.valmerel.iclc.utils.lang.ArgUtils;
import com.valmerel.io.simplybt.client.cmd.exception.SbtClientCmdException;
import com.valmerel.io.simplybt.client.exception.SbtClientNotConnectedException;
import com.valmerel.io.simplybt.core.model.user.SbtUserExtraPin;
import com.valmerel.io.simplybt.core.model.user.SbtUserId;

/**
 * Changes a Bluetooth user's extra PIN (the device checks the current one).
 */
final class SbtArgoTaskUserChangePin extends AbstractSbtArgoDeviceIoTask {

    private final SbtUserId userId;
    /**
     * The PIN currently set; it is sent along with the new one.
     */
    private final SbtUserExtraPin extraPin;
    private final SbtUserExtraPin newExtraPin;

    SbtArgoTaskUserChangePin(final IArgoSbtDeviceIoHandler deviceIoHandler, final SbtUserId userId, final SbtUserExtraPin extraPin,
            final SbtUserExtraPin newExtraPin) throws IllegalArgumentException {
        super(deviceIoHandler);
        ArgUtils.assertNotNull(userId);
        ArgUtils.assertNotNull(extraPin);
        // All three values are mandatory, so nothing in the command is sent as null.
        ArgUtils.assertNotNull(newExtraPin);
        this.userId = userId;
        this.extraPin = extraPin;
        this.newExtraPin = newExtraPin;
    }

    @Override
    protected Object doExecute() throws InterruptedException, SbtClientNotConnectedException, SbtClientCmdException {
        // Uses the base normal handler, so no feature level is checked. A rejected PIN surfaces as
        // a command exception.
        deviceIoHandler.getNormalCmdHandler().updateBtUser(userId, extraPin, newExtraPin);
        // The change has no result, so the future yields null.
        return null;
    }
}
