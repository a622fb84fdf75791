/*
 * Declares the feature-level-four master commands on top of the level-three set. Each call can be
 * interrupted while it waits. It fails with SbtClientNotConnectedException when the session is
 * gone, or with SbtClientCmdException for a device error code, a timeout, or a request or reply
 * that would not encode or decode. Configuration is read and written as TLV data, and list reads
 * take an offset and a count. Adding a fingerprint user takes three calls on one user id: start,
 * one data call per template block, then end.
 */
package com.valmerel.io.simplybt.client.cmd;

import com.valmerel.io.simplybt.client.cmd.exception.SbtClientCmdException;
import com.valmerel.io.simplybt.client.exception.SbtClientNotConnectedException;
import com.valmerel.io.simplybt.core.model.cfg.SbtCfgParamEntry;
import com.valmerel.io.simplybt.core.model.cfg.SbtCfgParamInfo;
import com.valmerel.io.simplybt.core.model.cfg.SbtCfgParamKeysReadResponse;
import com.valmerel.io.simplybt.core.model.cfg.SbtCfgParamTypedKey;
import com.valmerel.io.simplybt.core.model.cfg.SbtCfgParamsReadResponse;
import com.valmerel.io.simplybt.core.model.device.SbtDeviceFwDwnldMode;
import com.valmerel.io.simplybt.core.model.fingerprint.SbtFpTemplateDataBlock;
import com.valmerel.io.simplybt.core.model.fingerprint.SbtFpTemplateId;
import com.valmerel.io.simplybt.core.model.login.SbtLoginOptions;
import com.valmerel.io.simplybt.core.model.notification.SbtNotificationFingerprintData;
import com.valmerel.io.simplybt.core.model.notification.SbtNotificationUserIdData;
import com.valmerel.io.simplybt.core.model.user.SbtUser;
import com.valmerel.io.simplybt.core.model.user.SbtUserExtraPin;
import com.valmerel.io.simplybt.core.model.user.SbtUserFpTemplateDataBlock;
import com.valmerel.io.simplybt.core.model.user.SbtUserId;

/**
 * Master command set of feature level 4: TLV configuration access, login with options, firmware
 * download mode and fingerprint enrollment.
 */
public interface ISbtClientFl4MasterCmdHandler extends ISbtClientFl3MasterCmdHandler {

    /**
     * Reads configuration keys for the range given by offset and count, decoded from a TLV reply.
     */
    SbtCfgParamKeysReadResponse readCfgKeysTlv(int offset, int count) throws InterruptedException, SbtClientNotConnectedException, SbtClientCmdException;

    SbtCfgParamInfo readCfgParamByKeyTlv(SbtCfgParamTypedKey key) throws InterruptedException, SbtClientNotConnectedException, SbtClientCmdException;

    /**
     * Like readCfgKeysTlv, but returns the parameters themselves for the offset and count range.
     */
    SbtCfgParamsReadResponse readCfgParamsTlv(int offset, int count) throws InterruptedException, SbtClientNotConnectedException, SbtClientCmdException;

    /**
     * Writes one parameter entry; nothing is returned, so success is the absence of an exception.
     */
    void writeCfgParamTlv(SbtCfgParamEntry param) throws InterruptedException, SbtClientNotConnectedException, SbtClientCmdException;

    /**
     * Login variant that adds login options to the user id and extra PIN.
     */
    void performBtUserLogin(SbtUserId id, SbtUserExtraPin pin, SbtLoginOptions options)
            throws InterruptedException, SbtClientNotConnectedException, SbtClientCmdException;

    void enterDownloadMode(SbtDeviceFwDwnldMode dlMode) throws InterruptedException, SbtClientNotConnectedException, SbtClientCmdException;

    /**
     * The FpEnroll start, step and end notifications are read with the readNotificationFpEnroll
     * methods.
     */
    void startFingerprintEnrollment() throws InterruptedException, SbtClientNotConnectedException, SbtClientCmdException;

    void abortFingerprintEnrollment() throws InterruptedException, SbtClientNotConnectedException, SbtClientCmdException;

    /**
     * Reads the template block at blockIdx of the given user's template.
     */
    SbtUserFpTemplateDataBlock readFingerprintTemplateDataBlock(SbtUserId id, SbtFpTemplateId templateId, int blockIdx)
            throws InterruptedException, SbtClientNotConnectedException, SbtClientCmdException;

    /** user must be a FINGERPRINT user; then the data blocks, then the end. */
    void addFingerprintUserWithTemplateStart(SbtUser user) throws InterruptedException, SbtClientNotConnectedException, SbtClientCmdException;

    void addFingerprintUserWithTemplateData(SbtUserId id, SbtFpTemplateDataBlock block)
            throws InterruptedException, SbtClientNotConnectedException, SbtClientCmdException;

    void addFingerprintUserWithTemplateEnd(SbtUserId id) throws InterruptedException, SbtClientNotConnectedException, SbtClientCmdException;

    SbtNotificationUserIdData readNotificationWlAddFingerprint() throws InterruptedException, SbtClientNotConnectedException, SbtClientCmdException;

    SbtNotificationUserIdData readNotificationWlDupFingerprint() throws InterruptedException, SbtClientNotConnectedException, SbtClientCmdException;

    /**
     * The enrollment notifications return fingerprint data, while the add and duplicate ones
     * return user id data.
     */
    SbtNotificationFingerprintData readNotificationFpEnrollStart() throws InterruptedException, SbtClientNotConnectedException, SbtClientCmdException;

    SbtNotificationFingerprintData readNotificationFpEnrollStep() throws InterruptedException, SbtClientNotConnectedException, SbtClientCmdException;

    SbtNotificationFingerprintData readNotificationFpEnrollEnd() throws InterruptedException, SbtClientNotConnectedException, SbtClientCmdException;
}
