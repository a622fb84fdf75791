package com.valmerel.io.simplybt.client.cmd;

import com.valmerel.io.simplybt.client.cmd.exception.SbtClientCmdException;
import com.valmerel.io.simplybt.client.exception.SbtClientNotConnectedException;
import com.valmerel.io.simplybt.core.model.login.SbtOemLoginPwd;
import com.valmerel.io.simplybt.core.model.open.SbtOpenType;
import com.valmerel.io.simplybt.core.model.user.SbtUser;
import com.valmerel.io.simplybt.core.model.user.SbtUserDescription;
import com.valmerel.io.simplybt.core.model.user.SbtUserExtraPin;
import com.valmerel.io.simplybt.core.model.user.SbtUserId;
import com.valmerel.io.simplybt.core.model.user.SbtUserInvitationCode;
import com.valmerel.io.simplybt.core.model.user.SbtUserOptions;

/**
 * Normal command set of feature level 3: invitation enrollment and the open that returns the user.
 */
public interface ISbtClientFl3NormalCmdHandler extends ISbtClientFl2NormalCmdHandler {

    /**
     * Unlike the feature level 2 open, the two adv opens below return the user as an SbtUser, not
     * an SbtOpenResponse.
     */
    void enrollBtUserViaInvitation(SbtUserId id, SbtUserInvitationCode invitationCode)
            throws InterruptedException, SbtClientNotConnectedException, SbtClientCmdException;

    /** Open as a whitelisted user; an EMPTY extra PIN is not sent. */
    SbtUser openAdvWithWhitelistCred(SbtOpenType type, SbtUserId id, SbtUserExtraPin extraPin)
            throws InterruptedException, SbtClientNotConnectedException, SbtClientCmdException;

    /** Open as a virtual user the OEM password vouches for. */
    SbtUser openAdvWithVirtualCred(SbtOpenType type, SbtOemLoginPwd pwd, SbtUserId id, SbtUserOptions options, SbtUserDescription description)
            throws InterruptedException, SbtClientNotConnectedException, SbtClientCmdException;
}
