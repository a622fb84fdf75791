package com.valmerel.droid.argo.sdk.internal.device.impl;

import com.valmerel.droid.argo.sdk.api.device.ArgoDeviceIoException;
import com.valmerel.droid.argo.sdk.api.device.ArgoDeviceLog;
import com.valmerel.droid.argo.sdk.api.model.log.ArgoLogEntriesBlock;
import com.valmerel.droid.argo.sdk.internal.device.IArgoSbtDeviceIoHandler;
import com.valmerel.iclc.utils.lang.ArgUtils;
import com.valmerel.io.simplybt.core.model.SbtReadBlockRequest;

import java.util.concurrent.Future;

/**
 * The device's log: a block is read from an entry id (0 to 65535) for up to cntMax (1 to 255)
 * entries; fewer entries than asked for means the end of the log.
 */
final class SbtArgoDeviceLog implements ArgoDeviceLog {

	private final IArgoSbtDeviceIoHandler deviceIoHandler;

	SbtArgoDeviceLog(final IArgoSbtDeviceIoHandler deviceIoHandler) throws IllegalArgumentException {
		ArgUtils.assertNotNull(deviceIoHandler);
		this.deviceIoHandler = deviceIoHandler;
	}

	@Override
	public final ArgoLogEntriesBlock readEntriesBlock(final int idFirst, final int cntMax) throws IllegalArgumentException, ArgoDeviceIoException, InterruptedException {
		// Blocks on the async form; a block with fewer entries than cntMax means the end of the
		// log was reached.
		return this.deviceIoHandler.doWaitIoFutureDone(this.readEntriesBlockAsync(idFirst, cntMax));
	}

	@Override
	public final Future<ArgoLogEntriesBlock> readEntriesBlockAsync(final int idFirst, final int cntMax) throws IllegalArgumentException {
		// Built here rather than in the task, so an id or count out of range throws to the caller
		// instead of failing the returned future.
		final SbtReadBlockRequest request = new SbtReadBlockRequest(idFirst, cntMax); // checks the range
		final IArgoSbtDeviceIoHandler handler = this.deviceIoHandler;
		return SbtArgoTaskCall.submit(handler, () -> handler.getModelAdapterProvider().getLogModelAdapter()
				.wrapLogEntriesBlock(handler.getMasterCmdHandler().readLog(request)));
	}
}
