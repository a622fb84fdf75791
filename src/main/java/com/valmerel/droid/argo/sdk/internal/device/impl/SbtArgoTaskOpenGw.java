/*
 * Sends the feature level 5 gateway open inside a device I/O task. The opening user is the app's
 * own selfId, and the target is identified by proxyDescription. The fl5 helper from
 * SbtArgoTaskCall supplies the FL5 handler, or fails first with CMD_UNSUPPORTED.
 */
package com.valmerel.droid.argo.sdk.internal.device.impl;

import com.valmerel.droid.argo.sdk.api.device.ArgoDeviceIoException;
import com.valmerel.droid.argo.sdk.internal.device.IArgoSbtDeviceIoHandler;
import com.valmerel.iclc.utils.lang.ArgUtils;
import com.valmerel.io.simplybt.client.cmd.exception.SbtClientCmdException;
import com.valmerel.io.simplybt.client.exception.SbtClientNotConnectedException;
import com.valmerel.io.simplybt.core.model.open.SbtOpenType;
import com.valmerel.io.simplybt.core.model.user.SbtUserDescription;
import com.valmerel.io.simplybt.core.model.user.SbtUserId;

/**
 * Gateway open (FL5): the app's own gateway user opens for the one the description names. Result:
 * null (Void); CMD_UNSUPPORTED below FL_5.
 */
final class SbtArgoTaskOpenGw extends AbstractSbtArgoDeviceIoTask {

	private final SbtOpenType openType;
	/**
	 * The id the gateway opens as; it is sent as given.
	 */
	private final SbtUserId selfId;
	/**
	 * Identifies the target user by its description rather than by id.
	 */
	private final SbtUserDescription proxyDescription;

	SbtArgoTaskOpenGw(
			final IArgoSbtDeviceIoHandler deviceIoHandler, final SbtOpenType openType, final SbtUserId selfId,
			final SbtUserDescription proxyDescription
	) throws IllegalArgumentException {
		super(deviceIoHandler);
		ArgUtils.assertNotNull(openType);
		ArgUtils.assertNotNull(selfId);
		// All three are required, so nothing in doExecute needs a null check.
		ArgUtils.assertNotNull(proxyDescription);
		this.openType = openType;
		this.selfId = selfId;
		this.proxyDescription = proxyDescription;
	}

	@Override
	protected Object doExecute() throws ArgoDeviceIoException, InterruptedException, SbtClientNotConnectedException, SbtClientCmdException {
		// fl5 throws before any command is sent when the device lacks FL5. Anything gwOpen returns
		// is discarded.
		SbtArgoTaskCall.fl5(deviceIoHandler).gwOpen(openType, selfId, proxyDescription);
		// The task yields null on success.
		return null;
	}
}
