package com.valmerel.io.simplybt.client.cmd;

import com.valmerel.iclc.io.codec.exception.CodecException;
import com.valmerel.iclc.utils.lang.array.IBytes;
import com.valmerel.io.simplybt.client.cmd.exception.SbtClientCmdException;
import com.valmerel.io.simplybt.client.exception.SbtClientNotConnectedException;
import com.valmerel.io.simplybt.core.model.log.SbtLogEntriesReadResponse;
import com.valmerel.io.simplybt.core.model.notification.SbtNotificationId;
import com.valmerel.io.simplybt.core.model.open.SbtOpenType;
import com.valmerel.io.simplybt.core.model.rfid.SbtRfidUid;
import com.valmerel.io.simplybt.core.model.user.SbtUser;
import com.valmerel.io.simplybt.core.model.user.SbtUserDescription;
import com.valmerel.io.simplybt.core.model.user.SbtUserId;

import java.util.List;
import java.util.Map;

/**
 * Command set of feature level 5: gateway and proxy open (by a BT_GATEWAY user), the log
 * notification service (LNS: registrations and the queue of log entries), and the decoding of the
 * notification the device pushes.
 */
public interface ISbtClientFl5CmdHandler {

    /**
     * selfId must be the app's own BT_GATEWAY user. proxyDescription is sent as that user's
     * description.
     */
    void gwOpen(SbtOpenType type, SbtUserId selfId, SbtUserDescription proxyDescription)
            throws InterruptedException, SbtClientNotConnectedException, SbtClientCmdException;

    /** @param rfidUid - null if none */
    SbtUser proxyOpen(SbtOpenType type, SbtUserId selfId, SbtUserId proxyForId, SbtRfidUid rfidUid)
            throws InterruptedException, SbtClientNotConnectedException, SbtClientCmdException;

    /** @return the number of registrations the device keeps */
    int lnsRegister(SbtUserId selfId) throws InterruptedException, SbtClientNotConnectedException, SbtClientCmdException;

    /**
     * Removes this user's log notification registration.
     */
    void lnsUnregister(SbtUserId selfId) throws InterruptedException, SbtClientNotConnectedException, SbtClientCmdException;

    /** @return the registration counter of the user (0: not registered) */
    int lnsCheckRegistration(SbtUserId selfId) throws InterruptedException, SbtClientNotConnectedException, SbtClientCmdException;

    /** @return each registered user with its counter */
    List<Map.Entry<SbtUserId, Integer>> lnsReadRegistrations() throws InterruptedException, SbtClientNotConnectedException, SbtClientCmdException;

    /**
     * Removes every registration, not only those of one user.
     */
    void lnsClearRegistrations() throws InterruptedException, SbtClientNotConnectedException, SbtClientCmdException;

    /**
     * Empties the queue of log entries without returning them.
     */
    void lnsClearQueue() throws InterruptedException, SbtClientNotConnectedException, SbtClientCmdException;

    /** @return the oldest queued entries, removed from the queue (none: empty) */
    SbtLogEntriesReadResponse lnsDequeueEntriesBlock() throws InterruptedException, SbtClientNotConnectedException, SbtClientCmdException;

    /** Decodes a message the device pushed (one extra output notification). */
    SbtNotificationId decodeNotificationPush(IBytes message) throws IllegalArgumentException, CodecException;
}
