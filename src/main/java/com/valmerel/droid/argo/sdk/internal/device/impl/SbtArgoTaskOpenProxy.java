package com.valmerel.droid.argo.sdk.internal.device.impl;

import com.valmerel.droid.argo.sdk.api.device.ArgoDeviceIoException;
import com.valmerel.droid.argo.sdk.internal.device.IArgoSbtDeviceIoHandler;
import com.valmerel.iclc.utils.lang.ArgUtils;
import com.valmerel.io.simplybt.client.cmd.exception.SbtClientCmdException;
import com.valmerel.io.simplybt.client.exception.SbtClientNotConnectedException;
import com.valmerel.io.simplybt.core.model.open.SbtOpenType;
import com.valmerel.io.simplybt.core.model.rfid.SbtRfidUid;
import com.valmerel.io.simplybt.core.model.user.SbtUser;
import com.valmerel.io.simplybt.core.model.user.SbtUserId;

/**
 * Proxy open (FL5): the app's own gateway user opens on behalf of a user of the list, optionally
 * with the RFID UID it read. Result: the description of the user the device opened for ("" if
 * none); CMD_UNSUPPORTED below FL_5.
 */
final class SbtArgoTaskOpenProxy extends AbstractSbtArgoDeviceIoTask {

	private final SbtOpenType openType;
	private final SbtUserId selfId;
	private final SbtUserId proxyForId;
	private final SbtRfidUid rfidUid;

	/** rfidUid may be null. */
	SbtArgoTaskOpenProxy(
			final IArgoSbtDeviceIoHandler deviceIoHandler, final SbtOpenType openType, final SbtUserId selfId,
			final SbtUserId proxyForId, final SbtRfidUid rfidUid
	) throws IllegalArgumentException {
		super(deviceIoHandler);
		ArgUtils.assertNotNull(openType);
		ArgUtils.assertNotNull(selfId);
		// rfidUid is the only argument left unchecked and is passed through to proxyOpen as it is,
		// null included.
		ArgUtils.assertNotNull(proxyForId);
		this.openType = openType;
		this.selfId = selfId;
		this.proxyForId = proxyForId;
		this.rfidUid = rfidUid;
	}

	@Override
	protected Object doExecute() throws ArgoDeviceIoException, InterruptedException, SbtClientNotConnectedException, SbtClientCmdException {
		// fl5 fails with CMD_UNSUPPORTED before any command when the device is below feature level
		// 5.
		final SbtUser user = SbtArgoTaskCall.fl5(deviceIoHandler).proxyOpen(openType, selfId, proxyForId, rfidUid);
		// Gives "" when the device returns a user without a description.
		return SbtArgoTaskOpen.descriptionOf(user);
	}
}
