/*
 * Declares the master command set at feature level 2, one method per device command, and inherits
 * access to an execution strategy. Every command method declares the same three checked
 * exceptions. InterruptedException means the waiting thread was interrupted, and the other two are
 * the connection and command failures the execution strategy raises. Commands that have no reply
 * value return void, so success is simply the absence of an exception.
 */
package com.valmerel.io.simplybt.client.cmd;

import com.valmerel.io.simplybt.client.cmd.exception.SbtClientCmdException;
import com.valmerel.io.simplybt.client.exception.SbtClientNotConnectedException;
import com.valmerel.io.simplybt.core.model.SbtReadBlockRequest;
import com.valmerel.io.simplybt.core.model.cfg.SbtCfgParamEntry;
import com.valmerel.io.simplybt.core.model.cfg.SbtCfgParamsReadResponse;
import com.valmerel.io.simplybt.core.model.log.SbtLogEntriesReadResponse;
import com.valmerel.io.simplybt.core.model.login.SbtOemLoginPwd;
import com.valmerel.io.simplybt.core.model.notification.SbtNotificationUserIdData;
import com.valmerel.io.simplybt.core.model.tlv.SbtTlv;
import com.valmerel.io.simplybt.core.model.user.SbtUser;
import com.valmerel.io.simplybt.core.model.user.SbtUserActionSignaling;
import com.valmerel.io.simplybt.core.model.user.SbtUserId;
import com.valmerel.io.simplybt.core.model.user.SbtUserListsInfo;
import com.valmerel.io.simplybt.core.model.user.SbtUsersReadResponse;

/**
 * Master command set of feature level 2: OEM login, log, configuration, user lists and whitelist
 * notifications. Arguments are checked before anything is sent (IllegalArgumentException).
 */
public interface ISbtClientFl2MasterCmdHandler extends ISbtClientCmdHandler {

    /**
     * This command takes no argument and returns nothing, so only the exceptions can tell the
     * caller that the round trip failed.
     */
    void ping() throws InterruptedException, SbtClientNotConnectedException, SbtClientCmdException;

    /** The password must not be empty. */
    void performOemLogin(SbtOemLoginPwd pwd) throws InterruptedException, SbtClientNotConnectedException, SbtClientCmdException;

    /** An empty password clears it. */
    void setOemLogin(SbtOemLoginPwd pwd) throws InterruptedException, SbtClientNotConnectedException, SbtClientCmdException;

    /**
     * The request is a SbtReadBlockRequest, and the log entries come back in a single response
     * object.
     */
    SbtLogEntriesReadResponse readLog(SbtReadBlockRequest request) throws InterruptedException, SbtClientNotConnectedException, SbtClientCmdException;

    /**
     * offset and count are plain ints here, with the same shape as readUsers, and each call
     * returns one response object.
     */
    SbtCfgParamsReadResponse readCfgParams(int offset, int count) throws InterruptedException, SbtClientNotConnectedException, SbtClientCmdException;

    /**
     * Writes one configuration entry per call.
     */
    void writeCfgParam(SbtCfgParamEntry entry) throws InterruptedException, SbtClientNotConnectedException, SbtClientCmdException;

    void clearUserLists() throws InterruptedException, SbtClientNotConnectedException, SbtClientCmdException;

    SbtUserListsInfo getUserListsInfo() throws InterruptedException, SbtClientNotConnectedException, SbtClientCmdException;

    SbtUser readUser(SbtUserId id) throws InterruptedException, SbtClientNotConnectedException, SbtClientCmdException;

    SbtUsersReadResponse readUsers(int offset, int count) throws InterruptedException, SbtClientNotConnectedException, SbtClientCmdException;

    /**
     * The raw forms take request TLVs that the caller has built, and sit beside the typed
     * storeUser and eraseUser overloads.
     */
    void storeUsersRaw(SbtTlv[] requestTlvs) throws InterruptedException, SbtClientNotConnectedException, SbtClientCmdException;

    /**
     * This form gives no signaling; the two-argument overload takes the signaling explicitly.
     */
    void storeUser(SbtUser user) throws InterruptedException, SbtClientNotConnectedException, SbtClientCmdException;

    /** A null signaling leaves it to the device. */
    void storeUser(SbtUser user, SbtUserActionSignaling signaling) throws InterruptedException, SbtClientNotConnectedException, SbtClientCmdException;

    void eraseUsersRaw(SbtTlv[] requestTlvs) throws InterruptedException, SbtClientNotConnectedException, SbtClientCmdException;

    void eraseUser(SbtUserId id) throws InterruptedException, SbtClientNotConnectedException, SbtClientCmdException;

    /** A null signaling leaves it to the device. */
    void eraseUser(SbtUserId id, SbtUserActionSignaling signaling) throws InterruptedException, SbtClientNotConnectedException, SbtClientCmdException;

    /**
     * The four notification reads take no argument, and each one returns a
     * SbtNotificationUserIdData.
     */
    SbtNotificationUserIdData readNotificationWlAddPin() throws InterruptedException, SbtClientNotConnectedException, SbtClientCmdException;

    SbtNotificationUserIdData readNotificationWlDupPin() throws InterruptedException, SbtClientNotConnectedException, SbtClientCmdException;

    SbtNotificationUserIdData readNotificationWlAddRfid() throws InterruptedException, SbtClientNotConnectedException, SbtClientCmdException;

    SbtNotificationUserIdData readNotificationWlDupRfid() throws InterruptedException, SbtClientNotConnectedException, SbtClientCmdException;
}
