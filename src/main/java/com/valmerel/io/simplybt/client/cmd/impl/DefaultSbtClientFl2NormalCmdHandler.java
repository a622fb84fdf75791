/*
 * Sends normal-level client commands: opening, reading a Bluetooth user, and changing that user's
 * extra PIN. Each method turns model objects into request TLVs with the codec provider. It hands
 * them to the shared execution strategy together with a command spec that the factory creates once
 * at construction, then decodes the reply where one is expected. Encoding failures become
 * SbtClientCmdInvalidRequestException and decoding failures become
 * SbtClientCmdInvalidResponseException, each tagged with the spec's opcode. The static user-type
 * check is also called by the level-3 normal handler.
 */
package com.valmerel.io.simplybt.client.cmd.impl;

import com.valmerel.iclc.io.codec.exception.CodecException;
import com.valmerel.iclc.utils.lang.ArgUtils;
import com.valmerel.io.simplybt.client.cmd.ISbtClientCmdExecutionStrategy;
import com.valmerel.io.simplybt.client.cmd.ISbtClientFl2NormalCmdHandler;
import com.valmerel.io.simplybt.client.cmd.exception.SbtClientCmdException;
import com.valmerel.io.simplybt.client.cmd.exception.SbtClientCmdInvalidRequestException;
import com.valmerel.io.simplybt.client.cmd.exception.SbtClientCmdInvalidResponseException;
import com.valmerel.io.simplybt.client.context.ISbtClientModelCodecProvider;
import com.valmerel.io.simplybt.client.exception.SbtClientNotConnectedException;
import com.valmerel.io.simplybt.core.cmd.ISbtCmdSpec;
import com.valmerel.io.simplybt.core.cmd.ISbtFl2CmdSpecFactory;
import com.valmerel.io.simplybt.core.cmd.SbtEmpty;
import com.valmerel.io.simplybt.core.frame.SbtOpcode;
import com.valmerel.io.simplybt.core.model.open.SbtOpenRequest;
import com.valmerel.io.simplybt.core.model.open.SbtOpenResponse;
import com.valmerel.io.simplybt.core.model.tlv.SbtTlv;
import com.valmerel.io.simplybt.core.model.user.SbtUserChangePinRequest;
import com.valmerel.io.simplybt.core.model.user.SbtUserExtraPin;
import com.valmerel.io.simplybt.core.model.user.SbtUserId;
import com.valmerel.io.simplybt.core.model.user.SbtUserLimitedBtData;
import com.valmerel.io.simplybt.core.model.user.SbtUserType;

public class DefaultSbtClientFl2NormalCmdHandler implements ISbtClientFl2NormalCmdHandler {

	/**
	 * Every command method here and in subclasses passes a spec and request to this strategy and
	 * takes back the spec's response type.
	 */
	protected final ISbtClientCmdExecutionStrategy cmdExecutionStrategy;
	protected final ISbtCmdSpec<SbtOpenRequest, SbtOpenResponse> openCmdSpec;
	protected final ISbtCmdSpec<SbtTlv, SbtTlv> tlvReadBtUserCmdSpec;
	protected final ISbtCmdSpec<SbtTlv, SbtEmpty> tlvUpdateBtUserCmdSpec;
	protected final ISbtClientModelCodecProvider modelCodecProvider;

	/**
	 * Null arguments are rejected before anything is stored. The three specs are created here
	 * once, so every later call reuses the same spec instances.
	 */
	public DefaultSbtClientFl2NormalCmdHandler(final ISbtClientCmdExecutionStrategy cmdExecutionStrategy, final ISbtFl2CmdSpecFactory cmdSpecFactory,
			final ISbtClientModelCodecProvider modelCodecProvider) throws IllegalArgumentException {
		ArgUtils.assertNotNull(cmdExecutionStrategy);
		ArgUtils.assertNotNull(cmdSpecFactory);
		ArgUtils.assertNotNull(modelCodecProvider);
		this.cmdExecutionStrategy = cmdExecutionStrategy;
		this.modelCodecProvider = modelCodecProvider;
		openCmdSpec = cmdSpecFactory.createOpenCmdSpec();
		tlvUpdateBtUserCmdSpec = cmdSpecFactory.createTlvUpdateBtUserCmdSpec();
		tlvReadBtUserCmdSpec = cmdSpecFactory.createTlvReadBtUserCmdSpec();
	}

	@Override
	public final ISbtClientCmdExecutionStrategy getCmdExecutionStrategy() {
		return cmdExecutionStrategy;
	}

	@Override
	public SbtOpenResponse open(final SbtOpenRequest request)
			throws IllegalArgumentException, InterruptedException, SbtClientNotConnectedException, SbtClientCmdException {
		ArgUtils.assertNotNull(request);
		// The request goes through unchanged, and no TLV encoding happens here, because the open
		// spec is typed on the request and response models directly.
		return cmdExecutionStrategy.execAndProcessCmd(openCmdSpec, request);
	}

	@Override
	public final SbtUserLimitedBtData readBtUser(final SbtUserId id)
			throws IllegalArgumentException, InterruptedException, SbtClientNotConnectedException, SbtClientCmdException {
		// A null id is rejected, and any id whose type is not BLUETOOTH (for example an INVITATION
		// id) throws IllegalArgumentException before anything is encoded.
		doAssertUserType(SbtUserType.BLUETOOTH, id);
		// The read opcode is passed only so that an encoding failure is reported against this
		// command.
		final SbtTlv request = doEncodeUserIdRequestTlv(id, tlvReadBtUserCmdSpec.getOpcode());
		// Guards against the encoder returning null, so no null request reaches the strategy.
		ArgUtils.assertNotNull(request);
		final SbtTlv response = cmdExecutionStrategy.execAndProcessCmd(tlvReadBtUserCmdSpec, request);
		try {
			// The reply TLV is decoded into limited Bluetooth user data. A codec failure is
			// rethrown as an invalid-response exception that carries the read opcode and the
			// cause.
			return modelCodecProvider.getUserLimitedBtDataTlvDecoder().decode(response);
		} catch (final CodecException e) {
			throw new SbtClientCmdInvalidResponseException(tlvReadBtUserCmdSpec.getOpcode(), e);
		}
	}

	/**
	 * A null id is rejected first. The comparison then uses the id's own type, and the message
	 * names both types, e.g. "exp: BLUETOOTH, got: INVITATION".
	 */
	protected static void doAssertUserType(final SbtUserType expUserType, final SbtUserId id) throws IllegalArgumentException {
		ArgUtils.assertNotNull(id);
		if (!id.getType().equals(expUserType)) {
			throw new IllegalArgumentException("user type mismatch - exp: " + expUserType + ", got: " + id.getType());
		}
	}

	/**
	 * Both runtime and codec failures of the user-id encoder are wrapped into
	 * SbtClientCmdInvalidRequestException tagged with the given opcode, so callers see one
	 * request-error type however encoding failed.
	 */
	protected final SbtTlv doEncodeUserIdRequestTlv(final SbtUserId id, final SbtOpcode opcode)
			throws IllegalArgumentException, SbtClientCmdInvalidRequestException {
		ArgUtils.assertNotNull(id);
		ArgUtils.assertNotNull(opcode);
		try {
			return modelCodecProvider.getUserIdTlvCodec().encode(id);
		} catch (RuntimeException | CodecException e) {
			throw new SbtClientCmdInvalidRequestException(opcode, e);
		}
	}

	@Override
	public final void updateBtUser(final SbtUserId id, final SbtUserExtraPin extraPinOld, final SbtUserExtraPin extraPinNew)
			throws IllegalArgumentException, InterruptedException, SbtClientNotConnectedException, SbtClientCmdException {

		// The builder runs outside the try below, so anything it throws for bad id or PIN values
		// propagates unchanged rather than as an invalid-request exception.
		final SbtUserChangePinRequest request = new SbtUserChangePinRequest.Builder() //
				.setId(id) //
				.setExtraPinOld(extraPinOld) //
				.setExtraPinNew(extraPinNew) //
				.build();
		final SbtTlv requestTlv;
		try {
			// Only CodecException is wrapped here, and it is tagged with the update opcode.
			requestTlv = modelCodecProvider.getUserChangePinRequestTlvEncoder().encode(request);
		} catch (final CodecException e) {
			throw new SbtClientCmdInvalidRequestException(tlvUpdateBtUserCmdSpec.getOpcode(), e);
		}

		ArgUtils.assertNotNull(requestTlv);
		// The update spec's response type is SbtEmpty, so the result is not kept; success is
		// signalled only by the absence of an exception.
		cmdExecutionStrategy.execAndProcessCmd(tlvUpdateBtUserCmdSpec, requestTlv);
	}
}
