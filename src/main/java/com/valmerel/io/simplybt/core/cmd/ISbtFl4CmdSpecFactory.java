/*
 * Adds the feature level 4 commands on top of level 3: extended login, key-based configuration
 * reads and writes, firmware download mode and info, and the fingerprint enrollment steps.
 */
package com.valmerel.io.simplybt.core.cmd;

import com.valmerel.io.simplybt.core.model.SbtReadBlockRequest;
import com.valmerel.io.simplybt.core.model.cfg.SbtCfgReadTlvResponse;
import com.valmerel.io.simplybt.core.model.device.SbtDeviceFwDwnldMode;
import com.valmerel.io.simplybt.core.model.tlv.SbtTlv;

/**
 * Command specs added by feature level 4.
 */
public interface ISbtFl4CmdSpecFactory extends ISbtFl3CmdSpecFactory {

    ISbtCmdSpec<SbtTlv[], SbtEmpty> createTlvLoginExtCmdSpec();

    /**
     * Reading config keys and reading a config block both reply with the same
     * SbtCfgReadTlvResponse type. The spec alone does not say whether the TLVs are typed keys or
     * parameter infos; SbtModelCodecs has a decoder for each.
     */
    ISbtCmdSpec<SbtReadBlockRequest, SbtCfgReadTlvResponse> createTlvReadConfigKeysCmdSpec();

    ISbtCmdSpec<SbtTlv, SbtTlv> createTlvReadConfigByKeyCmdSpec();

    ISbtCmdSpec<SbtTlv[], SbtEmpty> createTlvWriteConfigByKeyCmdSpec();

    ISbtCmdSpec<SbtReadBlockRequest, SbtCfgReadTlvResponse> createTlvReadConfigBlockCmdSpec();

    ISbtCmdSpec<SbtDeviceFwDwnldMode, SbtEmpty> createEnterDownloadModeCmdSpec();

    ISbtCmdSpec<SbtEmpty, SbtTlv[]> createTlvFwDownloadInfoCmdSpec();

    ISbtCmdSpec<SbtEmpty, SbtEmpty> createFingerprintEnrollStartCmdSpec();

    ISbtCmdSpec<SbtEmpty, SbtEmpty> createFingerprintEnrollAbortCmdSpec();

    ISbtCmdSpec<SbtTlv, SbtTlv> createTlvFingerprintGetTemplateDataCmdSpec();

    ISbtCmdSpec<SbtTlv, SbtEmpty> createTlvFingerprintEnrollTemplateStartCmdSpec();

    ISbtCmdSpec<SbtTlv, SbtEmpty> createTlvFingerprintEnrollTemplateDataCmdSpec();

    ISbtCmdSpec<SbtTlv, SbtEmpty> createTlvFingerprintEnrollTemplateEndCmdSpec();
}
