package com.valmerel.io.simplybt.client.cmd;

import com.valmerel.io.simplybt.client.cmd.exception.SbtClientCmdException;
import com.valmerel.io.simplybt.client.exception.SbtClientNotConnectedException;
import com.valmerel.io.simplybt.core.model.user.SbtUserExtraPin;
import com.valmerel.io.simplybt.core.model.user.SbtUserId;

/**
 * Master command set of feature level 3: adds the Bluetooth user login.
 */
public interface ISbtClientFl3MasterCmdHandler extends ISbtClientFl2MasterCmdHandler {

    /** id must be a BLUETOOTH user's; an EMPTY extra PIN is not sent. */
    void performBtUserLogin(SbtUserId id, SbtUserExtraPin extraPin) throws InterruptedException, SbtClientNotConnectedException, SbtClientCmdException;
}
