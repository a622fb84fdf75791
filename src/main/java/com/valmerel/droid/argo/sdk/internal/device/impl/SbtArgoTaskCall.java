/*
 * Runs an arbitrary body of device work as a device I/O task, so an operation can be passed as a
 * lambda instead of getting its own task class. submit builds the task, hands it to the handler
 * through submitIoTask and wraps the returned future in the task's own SbtDeviceIoTaskFuture;
 * doExecute then simply invokes the body. The static fl5 and fl4 helpers let a body fetch a
 * command handler of a required feature level, turning a missing or lower-level handler into a
 * CMD_UNSUPPORTED failure before any command is sent.
 */
package com.valmerel.droid.argo.sdk.internal.device.impl;

import com.valmerel.droid.argo.sdk.api.device.ArgoDeviceIoException;
import com.valmerel.droid.argo.sdk.api.device.ArgoDeviceIoFailureCode;
import com.valmerel.droid.argo.sdk.internal.device.IArgoSbtDeviceIoHandler;
import com.valmerel.iclc.utils.lang.ArgUtils;
import com.valmerel.io.simplybt.client.cmd.ISbtClientFl4MasterCmdHandler;
import com.valmerel.io.simplybt.client.cmd.ISbtClientFl5CmdHandler;
import com.valmerel.io.simplybt.client.cmd.exception.SbtClientCmdException;
import com.valmerel.io.simplybt.client.exception.SbtClientNotConnectedException;

import java.util.concurrent.Future;

/**
 * A task made of one body, for the operations of the connector and the device components
 * (configuration, user list, log, log notifications): {@link #submit} runs it on the handler's
 * executor.
 */
final class SbtArgoTaskCall extends AbstractSbtArgoDeviceIoTask {

	@FunctionalInterface
	interface Body<R> {
		/**
		 * May throw the same checked exceptions as doExecute, so a body can call the command
		 * handlers directly without wrapping their exceptions.
		 */
		R run() throws ArgoDeviceIoException, InterruptedException, SbtClientNotConnectedException, SbtClientCmdException;
	}

	/**
	 * Held as Body<?> because the task itself is untyped; submit's type parameter ties the body's
	 * R to the returned Future<R>.
	 */
	private final Body<?> body;

	private SbtArgoTaskCall(final IArgoSbtDeviceIoHandler deviceIoHandler, final Body<?> body) throws IllegalArgumentException {
		super(deviceIoHandler);
		// A null body is rejected here, so doExecute can call it without a check.
		ArgUtils.assertNotNull(body);
		this.body = body;
	}

	static <R> Future<R> submit(final IArgoSbtDeviceIoHandler deviceIoHandler, final Body<R> body) throws IllegalArgumentException {
		final SbtArgoTaskCall task = new SbtArgoTaskCall(deviceIoHandler, body);
		// The wrapper is an inner instance bound to this task; the task is queued on the handler
		// before the caller gets the future back.
		return task.new SbtDeviceIoTaskFuture<>(task.deviceIoHandler.submitIoTask(task));
	}

	@Override
	protected Object doExecute() throws ArgoDeviceIoException, InterruptedException, SbtClientNotConnectedException, SbtClientCmdException {
		// The body's return value becomes the task result unchanged; null is passed through as is.
		return body.run();
	}

	/** The FL5 commands; CMD_UNSUPPORTED below FL_5. */
	static ISbtClientFl5CmdHandler fl5(final IArgoSbtDeviceIoHandler deviceIoHandler) throws ArgoDeviceIoException {
		final ISbtClientFl5CmdHandler handler = deviceIoHandler.getFl5CmdHandler();
		// A null handler is treated as a device below feature level 5 and reported as
		// CMD_UNSUPPORTED, rather than letting the body fail later on a null.
		if (handler == null) {
			throw new ArgoDeviceIoException(ArgoDeviceIoFailureCode.CMD_UNSUPPORTED, "feature level 5 required");
		}
		return handler;
	}

	/** The FL4 master commands; CMD_UNSUPPORTED below FL_4. */
	static ISbtClientFl4MasterCmdHandler fl4(final IArgoSbtDeviceIoHandler deviceIoHandler) throws ArgoDeviceIoException {
		// Feature level 4 is detected from the runtime type of the master handler. The getter is
		// called again for the cast, so it must return the same handler both times.
		if (!(deviceIoHandler.getMasterCmdHandler() instanceof ISbtClientFl4MasterCmdHandler)) {
			throw new ArgoDeviceIoException(ArgoDeviceIoFailureCode.CMD_UNSUPPORTED, "feature level 4 required");
		}
		return (ISbtClientFl4MasterCmdHandler) deviceIoHandler.getMasterCmdHandler();
	}
}
