/*
 * Enrolls a Bluetooth user with an invitation code and then returns that user's entry, inside a
 * device I/O task. doExecute requires an FL3 normal handler and sends the enrollment. It then
 * reads the user back with readBtUser and converts the entry through the user model adapter, as
 * SbtArgoTaskUserAuthInfoRead does.
 */
package com.valmerel.droid.argo.sdk.internal.device.impl;

import com.valmerel.droid.argo.sdk.api.device.ArgoDeviceIoException;
import com.valmerel.droid.argo.sdk.api.device.ArgoDeviceIoFailureCode;
import com.valmerel.droid.argo.sdk.internal.device.IArgoSbtDeviceIoHandler;
import com.valmerel.iclc.utils.lang.ArgUtils;
import com.valmerel.io.simplybt.client.cmd.ISbtClientFl3NormalCmdHandler;
import com.valmerel.io.simplybt.client.cmd.exception.SbtClientCmdException;
import com.valmerel.io.simplybt.client.exception.SbtClientNotConnectedException;
import com.valmerel.io.simplybt.core.model.user.SbtUserId;
import com.valmerel.io.simplybt.core.model.user.SbtUserInvitationCode;

/**
 * Enrolls a Bluetooth user with an invitation code (feature level 3), then reads its entry: an
 * ArgoUserBtAuthInfo.
 */
final class SbtArgoTaskUserInvitationEnroll extends AbstractSbtArgoDeviceIoTask {

    private final SbtUserId userId;
    /**
     * Sent to the device with the user id; it is not kept after the task.
     */
    private final SbtUserInvitationCode invitationCode;

    SbtArgoTaskUserInvitationEnroll(final IArgoSbtDeviceIoHandler deviceIoHandler, final SbtUserId userId,
            final SbtUserInvitationCode invitationCode) throws IllegalArgumentException {
        super(deviceIoHandler);
        ArgUtils.assertNotNull(userId);
        ArgUtils.assertNotNull(invitationCode);
        this.userId = userId;
        this.invitationCode = invitationCode;
    }

    @Override
    protected Object doExecute() throws ArgoDeviceIoException, InterruptedException, SbtClientNotConnectedException, SbtClientCmdException {
        // Checked before anything is sent, so a device below feature level 3 is never asked to
        // enroll.
        if (!(deviceIoHandler.getNormalCmdHandler() instanceof ISbtClientFl3NormalCmdHandler)) {
            throw new ArgoDeviceIoException(ArgoDeviceIoFailureCode.CMD_UNSUPPORTED, "invitations need feature level 3");
        }
        ((ISbtClientFl3NormalCmdHandler) deviceIoHandler.getNormalCmdHandler()).enrollBtUserViaInvitation(userId, invitationCode);
        // The read comes after the enrollment, so it returns the entry just created. If the
        // enrollment throws, nothing is read, and the future fails with that exception.
        return deviceIoHandler.getUserModelAdapter().wrapBtAuthInfo(deviceIoHandler.getNormalCmdHandler().readBtUser(userId));
    }
}
