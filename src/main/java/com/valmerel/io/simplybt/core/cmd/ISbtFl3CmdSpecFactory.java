/*
 * Adds three TLV-based feature level 3 commands, login, open and invitation enrollment, on top of
 * the level 2 specs.
 */
package com.valmerel.io.simplybt.core.cmd;

import com.valmerel.io.simplybt.core.model.tlv.SbtTlv;

/**
 * Command specs added by feature level 3.
 */
public interface ISbtFl3CmdSpecFactory extends ISbtFl2CmdSpecFactory {

    ISbtCmdSpec<SbtTlv, SbtEmpty> createTlvLoginCmdSpec();

    ISbtCmdSpec<SbtTlv[], SbtTlv> createTlvOpenCmdSpec();

    ISbtCmdSpec<SbtTlv[], SbtEmpty> createTlvInvitationEnrollCmdSpec();
}
