/*
 * Opens the device as a whitelisted user and returns the description of the user the device
 * reports. doExecute picks one of two commands by the normal handler's runtime type: the FL3
 * advertised open with whitelist credentials when available, otherwise a plain SbtOpenRequest.
 * descriptionOf is also used by the proxy and virtual open tasks to turn a returned user into a
 * string.
 */
package com.valmerel.droid.argo.sdk.internal.device.impl;

import com.valmerel.droid.argo.sdk.internal.device.IArgoSbtDeviceIoHandler;
import com.valmerel.iclc.utils.lang.ArgUtils;
import com.valmerel.io.simplybt.client.cmd.ISbtClientFl3NormalCmdHandler;
import com.valmerel.io.simplybt.client.cmd.exception.SbtClientCmdException;
import com.valmerel.io.simplybt.client.exception.SbtClientNotConnectedException;
import com.valmerel.io.simplybt.core.model.open.SbtOpenRequest;
import com.valmerel.io.simplybt.core.model.open.SbtOpenType;
import com.valmerel.io.simplybt.core.model.user.SbtUser;

/**
 * Opens as a whitelisted user (its id and extra PIN). The result is the description of the user
 * the device opened for ("" if it has none).
 */
final class SbtArgoTaskOpen extends AbstractSbtArgoDeviceIoTask {

    private final SbtOpenType openType;
    /**
     * Only its id and extra PIN are sent; its other fields are not used.
     */
    private final SbtUser user;

    SbtArgoTaskOpen(final IArgoSbtDeviceIoHandler deviceIoHandler, final SbtOpenType openType, final SbtUser user) throws IllegalArgumentException {
        super(deviceIoHandler);
        ArgUtils.assertNotNull(openType);
        ArgUtils.assertNotNull(user);
        this.openType = openType;
        this.user = user;
    }

    @Override
    protected Object doExecute() throws InterruptedException, SbtClientNotConnectedException, SbtClientCmdException {
        if (deviceIoHandler.getNormalCmdHandler() instanceof ISbtClientFl3NormalCmdHandler) {
            // On the FL3 path, a user returned without a description gives "" through
            // descriptionOf.
            return descriptionOf(((ISbtClientFl3NormalCmdHandler) deviceIoHandler.getNormalCmdHandler())
                    .openAdvWithWhitelistCred(openType, user.getId(), user.getExtraPin()));
        }
        // For handlers below FL3, the response's description is read directly, without going
        // through descriptionOf.
        return deviceIoHandler.getNormalCmdHandler().open(new SbtOpenRequest(openType, user.getId(), user.getExtraPin())).getDescription().getValue();
    }

    /**
     * Maps a missing description to "", so this path never yields null. For example, a user whose
     * description holds "Front door" gives "Front door", and one with none gives "".
     */
    static String descriptionOf(final SbtUser user) {
        return user.getDescription() != null ? user.getDescription().getValue() : "";
    }
}
