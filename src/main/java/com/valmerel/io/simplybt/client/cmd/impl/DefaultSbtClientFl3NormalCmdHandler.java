/*
 * Adds level-3 normal commands on top of the level-2 normal handler: enrolling a Bluetooth user
 * through an invitation code, and two advanced open variants that decode the reply TLV back into
 * an SbtUser. Each request is an array built from the codec provider's encoders in a fixed order.
 * It is sent through one of the two specs fetched in the constructor. Both open variants share
 * tlvOpenCmdSpec and the decode helper. A raw variant sends a caller-built array through the same
 * spec and returns the reply TLV as it is.
 */
package com.valmerel.io.simplybt.client.cmd.impl;

import com.valmerel.iclc.io.codec.exception.CodecException;
import com.valmerel.iclc.utils.lang.ArgUtils;
import com.valmerel.io.simplybt.client.cmd.ISbtClientCmdExecutionStrategy;
import com.valmerel.io.simplybt.client.cmd.ISbtClientFl3NormalCmdHandler;
import com.valmerel.io.simplybt.client.cmd.exception.SbtClientCmdException;
import com.valmerel.io.simplybt.client.cmd.exception.SbtClientCmdInvalidRequestException;
import com.valmerel.io.simplybt.client.cmd.exception.SbtClientCmdInvalidResponseException;
import com.valmerel.io.simplybt.client.context.ISbtClientModelCodecProvider;
import com.valmerel.io.simplybt.client.exception.SbtClientNotConnectedException;
import com.valmerel.io.simplybt.core.cmd.ISbtCmdSpec;
import com.valmerel.io.simplybt.core.cmd.ISbtFl3CmdSpecFactory;
import com.valmerel.io.simplybt.core.cmd.SbtEmpty;
import com.valmerel.io.simplybt.core.model.login.SbtOemLoginPwd;
import com.valmerel.io.simplybt.core.model.open.SbtOpenType;
import com.valmerel.io.simplybt.core.model.open.SbtOpenValidationMode;
import com.valmerel.io.simplybt.core.model.tlv.SbtTlv;
import com.valmerel.io.simplybt.core.model.tlv.codec.ISbtModelTlvDecoder;
import com.valmerel.io.simplybt.core.model.tlv.codec.ISbtModelTlvEncoder;
import com.valmerel.io.simplybt.core.model.user.SbtUser;
import com.valmerel.io.simplybt.core.model.user.SbtUserDescription;
import com.valmerel.io.simplybt.core.model.user.SbtUserExtraPin;
import com.valmerel.io.simplybt.core.model.user.SbtUserId;
import com.valmerel.io.simplybt.core.model.user.SbtUserInvitationCode;
import com.valmerel.io.simplybt.core.model.user.SbtUserOptions;
import com.valmerel.io.simplybt.core.model.user.SbtUserType;
import com.valmerel.io.simplybt.core.model.user.SbtUserUuid;

public class DefaultSbtClientFl3NormalCmdHandler extends DefaultSbtClientFl2NormalCmdHandler implements ISbtClientFl3NormalCmdHandler {

	/**
	 * Takes the two encoded user ids and returns nothing.
	 */
	protected final ISbtCmdSpec<SbtTlv[], SbtEmpty> tlvInvitationEnrollCmdSpec;
	/**
	 * Shared by all three open variants; it takes a TLV array and yields one reply TLV.
	 */
	protected final ISbtCmdSpec<SbtTlv[], SbtTlv> tlvOpenCmdSpec;

	public DefaultSbtClientFl3NormalCmdHandler(final ISbtClientCmdExecutionStrategy cmdExecutionStrategy, final ISbtFl3CmdSpecFactory cmdSpecFactory,
			final ISbtClientModelCodecProvider modelCodecProvider) throws IllegalArgumentException {
		super(cmdExecutionStrategy, cmdSpecFactory, modelCodecProvider);
		tlvOpenCmdSpec = cmdSpecFactory.createTlvOpenCmdSpec();
		tlvInvitationEnrollCmdSpec = cmdSpecFactory.createTlvInvitationEnrollCmdSpec();
	}

	@Override
	public final void enrollBtUserViaInvitation(final SbtUserId id, final SbtUserInvitationCode invitationCode)
			throws IllegalArgumentException, InterruptedException, SbtClientNotConnectedException, SbtClientCmdException {
		
		ArgUtils.assertNotNull(id);
		ArgUtils.assertNotNull(invitationCode);
		// The invitation code becomes the UUID of a synthetic INVITATION-typed id, so both parties
		// can be encoded by the same user-id encoder.
		final SbtUserId invitationId = new SbtUserId.Builder() //
				.setType(SbtUserType.INVITATION) //
				.setUuid(SbtUserUuid.fromInvitationCode(invitationCode)) //
				.build();
		// The invitation id is built before this check, so a failure while converting the
		// invitation code is raised ahead of a type mismatch on id.
		DefaultSbtClientFl2NormalCmdHandler.doAssertUserType(SbtUserType.BLUETOOTH, id);
		DefaultSbtClientFl2NormalCmdHandler.doAssertUserType(SbtUserType.INVITATION, invitationId);

		final SbtTlv[] requestTlvs;
		try {
			final ISbtModelTlvEncoder<SbtUserId> idTlvEncoder = modelCodecProvider.getUserIdTlvCodec();
			// Order matters: the enrolling Bluetooth user id comes first and the invitation id
			// second.
			requestTlvs = new SbtTlv[] { //
					idTlvEncoder.encode(id), //
					idTlvEncoder.encode(invitationId), //
			};
		} catch (final CodecException e) {
			throw new SbtClientCmdInvalidRequestException(tlvInvitationEnrollCmdSpec.getOpcode(), e);
		}

		cmdExecutionStrategy.execAndProcessCmd(tlvInvitationEnrollCmdSpec, requestTlvs);
	}

	@Override
	public final SbtUser openAdvWithWhitelistCred(final SbtOpenType type, final SbtUserId id, final SbtUserExtraPin extraPin)
			throws IllegalArgumentException, InterruptedException, SbtClientNotConnectedException, SbtClientCmdException {
		
		ArgUtils.assertNotNull(type);
		ArgUtils.assertNotNull(id);
		ArgUtils.assertNotNull(extraPin);

		// The validation mode is fixed per method: whitelist credential here, virtual credential
		// in openAdvWithVirtualCred.
		final SbtOpenValidationMode mode = SbtOpenValidationMode.WHITELIST_CREDENTIAL;
		final SbtUser.Builder userBuilder = new SbtUser.Builder().setId(id);
		// An empty extra PIN is left off the user, which then carries only the id.
		if (!extraPin.isEmpty()) {
			userBuilder.setExtraPin(extraPin);
		}
		final SbtUser user = userBuilder.build();

		final SbtTlv[] requestTlvs;
		try {
			// The TLV order is open type, then validation mode, then user.
			requestTlvs = new SbtTlv[] { //
					modelCodecProvider.getOpenTypeTlvEncoder().encode(type), //
					modelCodecProvider.getOpenValidationModeTlvEncoder().encode(mode), //
					modelCodecProvider.getUserTlvCodec().encode(user), //
			};
		} catch (final CodecException e) {
			throw new SbtClientCmdInvalidRequestException(tlvOpenCmdSpec.getOpcode(), e);
		}

		ArgUtils.assertArrayNotNull(requestTlvs);
		final SbtTlv response = cmdExecutionStrategy.execAndProcessCmd(tlvOpenCmdSpec, requestTlvs);
		return doDecodeOpenAdvResponse(response);
	}

	@Override
	public final SbtUser openAdvWithVirtualCred(final SbtOpenType type, final SbtOemLoginPwd pwd, //
			final SbtUserId id, final SbtUserOptions options, final SbtUserDescription description)
					throws IllegalArgumentException, InterruptedException, SbtClientNotConnectedException, SbtClientCmdException {
		
		ArgUtils.assertNotNull(type);
		ArgUtils.assertNotNull(pwd);
		DefaultSbtClientFl2NormalCmdHandler.doAssertUserType(SbtUserType.BLUETOOTH, id);
		ArgUtils.assertNotNull(options);
		ArgUtils.assertNotNull(description);

		// Unlike the extra PIN in the whitelist variant, an empty password is not tolerated, and
		// it fails before any user is built.
		if (pwd.isEmpty()) {
			throw new IllegalArgumentException("pwd must not be empty");
		}

		final SbtOpenValidationMode mode = SbtOpenValidationMode.VIRTUAL_CREDENTIAL;
		// No extra PIN is set here; the options and description travel in the user TLV instead.
		final SbtUser user = new SbtUser.Builder() //
				.setId(id) //
				.setOptions(options) //
				.setDescription(description) //
				.build();

		final SbtTlv[] requestTlvs;
		try {
			// The first three TLVs match the whitelist variant, with the OEM login password
			// appended as a fourth.
			requestTlvs = new SbtTlv[] { //
					modelCodecProvider.getOpenTypeTlvEncoder().encode(type), //
					modelCodecProvider.getOpenValidationModeTlvEncoder().encode(mode), //
					modelCodecProvider.getUserTlvCodec().encode(user), //
					modelCodecProvider.getOpenOemLoginPwdTlvEncoder().encode(pwd), //
			};
		} catch (final CodecException e) {
			throw new SbtClientCmdInvalidRequestException(tlvOpenCmdSpec.getOpcode(), e);
		}

		ArgUtils.assertArrayNotNull(requestTlvs);
		final SbtTlv response = cmdExecutionStrategy.execAndProcessCmd(tlvOpenCmdSpec, requestTlvs);
		return doDecodeOpenAdvResponse(response);
	}

	/**
	 * The user TLV codec is used here as a decoder. Any codec failure becomes an invalid-response
	 * exception tagged with the open opcode and the message "invalid user data TLV".
	 */
	protected final SbtUser doDecodeOpenAdvResponse(final SbtTlv response) throws SbtClientCmdInvalidResponseException {
		try {
			final ISbtModelTlvDecoder<SbtUser> decoder = modelCodecProvider.getUserTlvCodec();
			return decoder.decode(response);
		} catch (final CodecException e) {
			throw new SbtClientCmdInvalidResponseException(tlvOpenCmdSpec.getOpcode(), "invalid user data TLV", e);
		}
	}

	/**
	 * @implNote This is a pure pass-through impl, where the raw response {@link SbtTlv} is returned untouched, without any decoding
	 */
	public final SbtTlv openAdvRaw(final SbtTlv[] requestTlvs)
			throws IllegalArgumentException, InterruptedException, SbtClientNotConnectedException, SbtClientCmdException {
		
		// The caller owns the order and content of the TLVs; nothing is encoded or validated
		// beyond this array check.
		ArgUtils.assertArrayNotNull(requestTlvs);
		return cmdExecutionStrategy.execAndProcessCmd(tlvOpenCmdSpec, requestTlvs);
	}
}
