/*
 * Opens the device as a virtual user vouched for by the OEM password, inside a device I/O task.
 * doExecute requires an FL3 normal handler, then sends the advertised virtual open with the
 * password and the user's id, options and description. The device's reply is turned into a string
 * by SbtArgoTaskOpen.descriptionOf. Missing user options or description are filled with defaults
 * before the command is sent.
 */
package com.valmerel.droid.argo.sdk.internal.device.impl;

import com.valmerel.droid.argo.sdk.api.device.ArgoDeviceIoException;
import com.valmerel.droid.argo.sdk.api.device.ArgoDeviceIoFailureCode;
import com.valmerel.droid.argo.sdk.internal.device.IArgoSbtDeviceIoHandler;
import com.valmerel.iclc.utils.lang.ArgUtils;
import com.valmerel.io.simplybt.client.cmd.ISbtClientFl3NormalCmdHandler;
import com.valmerel.io.simplybt.client.cmd.exception.SbtClientCmdException;
import com.valmerel.io.simplybt.client.exception.SbtClientNotConnectedException;
import com.valmerel.io.simplybt.core.model.login.SbtOemLoginPwd;
import com.valmerel.io.simplybt.core.model.open.SbtOpenType;
import com.valmerel.io.simplybt.core.model.user.SbtUser;
import com.valmerel.io.simplybt.core.model.user.SbtUserDescription;
import com.valmerel.io.simplybt.core.model.user.SbtUserOptions;

/**
 * Opens as a virtual user the OEM password vouches for (feature level 3); a user without options
 * or description is sent with none set and an empty one. The result: as SbtArgoTaskOpen.
 */
final class SbtArgoTaskOpenVirtual extends AbstractSbtArgoDeviceIoTask {

    private final SbtOpenType openType;
    private final SbtOemLoginPwd loginPwd;
    /**
     * Supplies the id, and the options and description when it has them; its extra PIN is not sent
     * on this path.
     */
    private final SbtUser user;

    SbtArgoTaskOpenVirtual(final IArgoSbtDeviceIoHandler deviceIoHandler, final SbtOpenType openType, final SbtOemLoginPwd loginPwd,
            final SbtUser user) throws IllegalArgumentException {
        super(deviceIoHandler);
        ArgUtils.assertNotNull(openType);
        ArgUtils.assertNotNull(loginPwd);
        // The user itself must not be null, but its options and description may be.
        ArgUtils.assertNotNull(user);
        this.openType = openType;
        this.loginPwd = loginPwd;
        this.user = user;
    }

    @Override
    protected Object doExecute() throws ArgoDeviceIoException, InterruptedException, SbtClientNotConnectedException, SbtClientCmdException {
        // Below feature level 3 the virtual open does not exist; unlike SbtArgoTaskOpen, there is
        // no fallback to a plain open request.
        if (!(deviceIoHandler.getNormalCmdHandler() instanceof ISbtClientFl3NormalCmdHandler)) {
            throw new ArgoDeviceIoException(ArgoDeviceIoFailureCode.CMD_UNSUPPORTED, "virtual open needs feature level 3");
        }
        // The defaults ensure the command always receives an options object. For example, a user
        // built with only an id gets options whose four flags are all false.
        final SbtUserOptions options = user.getOptions() != null ? user.getOptions() : new SbtUserOptions(false, false, false, false);
        // A missing description is sent as an empty SbtUserDescription.
        final SbtUserDescription description = user.getDescription() != null ? user.getDescription() : SbtUserDescription.fromString("");
        // The device's reply, not the local user, provides the returned description, and "" is
        // returned when the reply has none.
        return SbtArgoTaskOpen.descriptionOf(((ISbtClientFl3NormalCmdHandler) deviceIoHandler.getNormalCmdHandler())
                .openAdvWithVirtualCred(openType, loginPwd, user.getId(), options, description));
    }
}
