/*
 * Declares one factory method per command of feature level 2 and the info exchange. Each method
 * returns an ISbtCmdSpec whose type arguments fix the request and reply payload types, and a
 * caller takes the opcode and both codecs from that spec. The feature level 3, 4 and 5 factory
 * interfaces extend this one, so an implementation of a higher level also supplies all of these.
 */
package com.valmerel.io.simplybt.core.cmd;

import com.valmerel.io.simplybt.core.model.SbtReadBlockRequest;
import com.valmerel.io.simplybt.core.model.cfg.SbtCfgParamRawEntry;
import com.valmerel.io.simplybt.core.model.cfg.SbtCfgParamsRawReadResponse;
import com.valmerel.io.simplybt.core.model.info.SbtInfoServer;
import com.valmerel.io.simplybt.core.model.log.SbtLogEntriesReadResponse;
import com.valmerel.io.simplybt.core.model.login.SbtOemLoginPwd;
import com.valmerel.io.simplybt.core.model.notification.SbtNotificationId;
import com.valmerel.io.simplybt.core.model.notification.SbtNotificationRawData;
import com.valmerel.io.simplybt.core.model.open.SbtOpenRequest;
import com.valmerel.io.simplybt.core.model.open.SbtOpenResponse;
import com.valmerel.io.simplybt.core.model.tlv.SbtTlv;
import com.valmerel.io.simplybt.core.model.user.SbtUsersReadTlvResponse;

/**
 * Command specs of feature level 2, plus the info exchange every level runs after connecting and
 * after each login.
 */
public interface ISbtFl2CmdSpecFactory {

    /**
     * The request carries no payload; the reply describes the device: feature level, system state,
     * capabilities and an optional time zone.
     */
    ISbtCmdSpec<SbtEmpty, SbtInfoServer> createInfoExchangeCmdSpec();

    ISbtCmdSpec<SbtEmpty, SbtEmpty> createPingCmdSpec();

    /**
     * Login and set-login share the password request type and an empty reply; in the shown
     * implementation only the opcode tells them apart.
     */
    ISbtCmdSpec<SbtOemLoginPwd, SbtEmpty> createOemLoginCmdSpec();

    ISbtCmdSpec<SbtOemLoginPwd, SbtEmpty> createSetOemLoginCmdSpec();

    ISbtCmdSpec<SbtReadBlockRequest, SbtLogEntriesReadResponse> createReadLogInfoCmdSpec();

    ISbtCmdSpec<SbtEmpty, SbtEmpty> createClearUserListCmdSpec();

    ISbtCmdSpec<SbtEmpty, SbtTlv[]> createTlvGetUserCountCmdSpec();

    ISbtCmdSpec<SbtReadBlockRequest, SbtUsersReadTlvResponse> createTlvReadUserBlockCmdSpec();

    ISbtCmdSpec<SbtTlv, SbtTlv> createTlvReadUserCmdSpec();

    ISbtCmdSpec<SbtTlv[], SbtEmpty> createTlvStoreUserBlockCmdSpec();

    ISbtCmdSpec<SbtTlv[], SbtEmpty> createTlvEraseUserBlockCmdSpec();

    ISbtCmdSpec<SbtReadBlockRequest, SbtCfgParamsRawReadResponse> createReadConfigurationBlockCmdSpec();

    ISbtCmdSpec<SbtCfgParamRawEntry, SbtEmpty> createWriteConfigurationCmdSpec();

    ISbtCmdSpec<SbtNotificationId, SbtNotificationRawData> createReadNotificationDataCmdSpec();

    ISbtCmdSpec<SbtOpenRequest, SbtOpenResponse> createOpenCmdSpec();

    ISbtCmdSpec<SbtTlv, SbtEmpty> createTlvUpdateBtUserCmdSpec();

    ISbtCmdSpec<SbtTlv, SbtTlv> createTlvReadBtUserCmdSpec();
}
