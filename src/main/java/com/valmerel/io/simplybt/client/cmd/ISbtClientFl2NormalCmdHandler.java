/*
 * Declares the normal command set at feature level 2. It inherits access to the execution
 * strategy, and each method reports failure through the same three exceptions as the master set.
 */
package com.valmerel.io.simplybt.client.cmd;

import com.valmerel.io.simplybt.client.cmd.exception.SbtClientCmdException;
import com.valmerel.io.simplybt.client.exception.SbtClientNotConnectedException;
import com.valmerel.io.simplybt.core.model.open.SbtOpenRequest;
import com.valmerel.io.simplybt.core.model.open.SbtOpenResponse;
import com.valmerel.io.simplybt.core.model.user.SbtUserExtraPin;
import com.valmerel.io.simplybt.core.model.user.SbtUserId;
import com.valmerel.io.simplybt.core.model.user.SbtUserLimitedBtData;

/**
 * Normal (user) command set of feature level 2: open, and a Bluetooth user's own entry.
 */
public interface ISbtClientFl2NormalCmdHandler extends ISbtClientCmdHandler {

    /**
     * Returns the decoded open response for the given request.
     */
    SbtOpenResponse open(SbtOpenRequest request) throws InterruptedException, SbtClientNotConnectedException, SbtClientCmdException;

    /** id must be a BLUETOOTH user's. */
    SbtUserLimitedBtData readBtUser(SbtUserId id) throws InterruptedException, SbtClientNotConnectedException, SbtClientCmdException;

    /**
     * Takes the current and the new extra PIN together in one call and returns nothing.
     */
    void updateBtUser(SbtUserId id, SbtUserExtraPin extraPinOld, SbtUserExtraPin extraPinNew)
            throws InterruptedException, SbtClientNotConnectedException, SbtClientCmdException;
}
