/*
 * Extends the level-2 master handler with a Bluetooth user login. The id and extra PIN are
 * checked, packed into a user model, encoded by the user TLV codec and sent through the login
 * spec. The constructor fetches that spec from the factory after the parent constructor has run.
 * The login reply is SbtEmpty, so only exceptions report failure.
 */
package com.valmerel.io.simplybt.client.cmd.impl;

import com.valmerel.iclc.io.codec.exception.CodecException;
import com.valmerel.iclc.utils.lang.ArgUtils;
import com.valmerel.io.simplybt.client.cmd.ISbtClientCmdExecutionStrategy;
import com.valmerel.io.simplybt.client.cmd.ISbtClientFl3MasterCmdHandler;
import com.valmerel.io.simplybt.client.cmd.exception.SbtClientCmdException;
import com.valmerel.io.simplybt.client.cmd.exception.SbtClientCmdInvalidRequestException;
import com.valmerel.io.simplybt.client.context.ISbtClientModelCodecProvider;
import com.valmerel.io.simplybt.client.exception.SbtClientNotConnectedException;
import com.valmerel.io.simplybt.core.cmd.ISbtCmdSpec;
import com.valmerel.io.simplybt.core.cmd.ISbtFl3CmdSpecFactory;
import com.valmerel.io.simplybt.core.cmd.SbtEmpty;
import com.valmerel.io.simplybt.core.model.tlv.SbtTlv;
import com.valmerel.io.simplybt.core.model.user.SbtUser;
import com.valmerel.io.simplybt.core.model.user.SbtUserExtraPin;
import com.valmerel.io.simplybt.core.model.user.SbtUserId;
import com.valmerel.io.simplybt.core.model.user.SbtUserType;

public class DefaultSbtClientFl3MasterCmdHandler extends DefaultSbtClientFl2MasterCmdHandler implements ISbtClientFl3MasterCmdHandler {

	protected final ISbtCmdSpec<SbtTlv, SbtEmpty> tlvLoginCmdSpec;

	public DefaultSbtClientFl3MasterCmdHandler(final ISbtClientCmdExecutionStrategy cmdExecutionStrategy, final ISbtFl3CmdSpecFactory cmdSpecFactory,
			final ISbtClientModelCodecProvider modelCodecProvider) throws IllegalArgumentException {
		super(cmdExecutionStrategy, cmdSpecFactory, modelCodecProvider);
		// Fetched after the parent constructor has run; the same level-3 factory is also passed up
		// to the parent.
		tlvLoginCmdSpec = cmdSpecFactory.createTlvLoginCmdSpec();
	}

	@Override
	public final void performBtUserLogin(final SbtUserId id, final SbtUserExtraPin extraPin)
			throws IllegalArgumentException, InterruptedException, SbtClientNotConnectedException, SbtClientCmdException {
		
		ArgUtils.assertNotNull(id);
		// Any id whose type is not BLUETOOTH is rejected with its type in the message, before
		// extraPin is checked for null.
		if (!SbtUserType.BLUETOOTH.equals(id.getType())) {
			throw new IllegalArgumentException("invalid ID type: " + id.getType());
		}
		ArgUtils.assertNotNull(extraPin);

		final SbtTlv requestTlv;
		// Builder and encoder failures, whether runtime or codec, are all turned into an
		// invalid-request exception tagged with the login opcode.
		try {
			final SbtUser.Builder userBuilder = new SbtUser.Builder() //
					.setId(id);
			// An empty extra PIN is left unset, so the login user then carries only the id.
			if (!extraPin.isEmpty()) {
				userBuilder.setExtraPin(extraPin);
			}
			final SbtUser user = userBuilder.build();
			requestTlv = modelCodecProvider.getUserTlvCodec().encode(user);
		} catch (RuntimeException | CodecException e) {
			throw new SbtClientCmdInvalidRequestException(tlvLoginCmdSpec.getOpcode(), e);
		}

		// Rejects a null TLV from the encoder so that nothing null is handed to the strategy.
		ArgUtils.assertNotNull(requestTlv);
		cmdExecutionStrategy.execAndProcessCmd(tlvLoginCmdSpec, requestTlv);
	}
}
