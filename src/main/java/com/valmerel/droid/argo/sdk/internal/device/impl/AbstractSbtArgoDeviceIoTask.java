/*
 * Wraps one device operation as a Callable for the handler's serial executor. A subclass supplies
 * doExecute, and the final call turns the SimplyBT and runtime failures it throws into
 * ArgoDeviceIoException, so every waiter sees one exception type. The nested future presents the
 * executor's untyped future to callers as Future<R>.
 */
package com.valmerel.droid.argo.sdk.internal.device.impl;

import com.valmerel.droid.argo.sdk.api.device.ArgoDeviceIoException;
import com.valmerel.droid.argo.sdk.api.device.ArgoDeviceIoFailureCode;
import com.valmerel.droid.argo.sdk.internal.device.IArgoSbtDeviceIoHandler;
import com.valmerel.iclc.utils.lang.ArgUtils;
import com.valmerel.io.simplybt.client.cmd.exception.SbtClientCmdException;
import com.valmerel.io.simplybt.client.cmd.exception.SbtClientCmdInvalidRequestException;
import com.valmerel.io.simplybt.client.cmd.exception.SbtClientCmdInvalidResponseException;
import com.valmerel.io.simplybt.client.exception.SbtClientNotConnectedException;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * One I/O operation of a device, run on the handler's serial executor. A failure leaves call() as
 * an ArgoDeviceIoException with the matching failure code; a device error code maps to the
 * CMD_EC_* constant of the same value (CMD_EC_CFG_GENERIC for other codes 3000-3999,
 * CMD_EC_GENERIC for the rest).
 */
abstract class AbstractSbtArgoDeviceIoTask implements Callable<Object> {

	/**
	 * Package-visible so subclasses reach the handler's command handlers and adapters from
	 * doExecute.
	 */
	final IArgoSbtDeviceIoHandler deviceIoHandler;

	AbstractSbtArgoDeviceIoTask(final IArgoSbtDeviceIoHandler deviceIoHandler) throws IllegalArgumentException {
		ArgUtils.assertNotNull(deviceIoHandler);
		this.deviceIoHandler = deviceIoHandler;
	}

	/**
	 * Runs on the executor thread; an ArgoDeviceIoException thrown here passes through call
	 * unchanged.
	 */
	protected abstract Object doExecute() throws ArgoDeviceIoException, InterruptedException, SbtClientNotConnectedException, SbtClientCmdException;

	/**
	 * InterruptedException passes through unwrapped; any RuntimeException,
	 * IllegalArgumentException included, becomes INTERNAL_ERROR.
	 */
	@Override
	public final Object call() throws ArgoDeviceIoException, InterruptedException {
		try {
			return doExecute();
		} catch (final SbtClientNotConnectedException e) {
			throw new ArgoDeviceIoException(ArgoDeviceIoFailureCode.NOT_CONNECTED, "not connected", e);
		} catch (final SbtClientCmdException e) {
			throw new ArgoDeviceIoException(toFailureCode(e), "command failed", e);
		} catch (final RuntimeException e) {
			throw new ArgoDeviceIoException(ArgoDeviceIoFailureCode.INTERNAL_ERROR, "internal error", e);
		}
	}

	private static ArgoDeviceIoFailureCode toFailureCode(final SbtClientCmdException e) {
		// The subtype checks come before the timeout check, so an invalid request or response is
		// reported as such even if it is also flagged as a timeout.
		if (e instanceof SbtClientCmdInvalidRequestException) {
			return ArgoDeviceIoFailureCode.CMD_INVALID_REQUEST;
		}
		if (e instanceof SbtClientCmdInvalidResponseException) {
			return ArgoDeviceIoFailureCode.CMD_INVALID_RESPONSE;
		}
		if (e.isTimeout()) {
			return ArgoDeviceIoFailureCode.CMD_TIMEOUT;
		}
		final int errorCode = e.getErrorCode();
		// A constant is returned only if its value equals the device code and that code is at
		// least CMD_EC_GENERIC's value; a code below that never matches by value.
		for (final ArgoDeviceIoFailureCode code : ArgoDeviceIoFailureCode.values()) {
			if (code.getValue() == errorCode && errorCode >= ArgoDeviceIoFailureCode.CMD_EC_GENERIC.getValue()) {
				return code;
			}
		}
		// Fallback, e.g. a code of 3500 with no matching constant gives CMD_EC_CFG_GENERIC, while
		// 4100 with none gives CMD_EC_GENERIC.
		return (errorCode >= 3000 && errorCode < 4000) ? ArgoDeviceIoFailureCode.CMD_EC_CFG_GENERIC : ArgoDeviceIoFailureCode.CMD_EC_GENERIC;
	}

	/**
	 * Runs after a successful login, in the login's task (re-syncs the device info).
	 */
	@FunctionalInterface
	interface PostLoginCallback {
		void onLoginDone() throws InterruptedException, SbtClientNotConnectedException, SbtClientCmdException;
	}

	/**
	 * The future of this task as its caller sees it: the task's result cast to R.
	 */
	final class SbtDeviceIoTaskFuture<R> implements Future<R> {

		/**
		 * Every method delegates here, so cancellation and completion are those of the submitted
		 * task.
		 */
		private final Future<?> future;

		SbtDeviceIoTaskFuture(final Future<?> future) throws IllegalArgumentException {
			ArgUtils.assertNotNull(future);
			this.future = future;
		}

		@Override
		public final boolean cancel(final boolean mayInterruptIfRunning) {
			return future.cancel(mayInterruptIfRunning);
		}

		@Override
		public final boolean isCancelled() {
			return future.isCancelled();
		}

		@Override
		public final boolean isDone() {
			return future.isDone();
		}

		@Override
		@SuppressWarnings("unchecked")
		public final R get() throws InterruptedException, ExecutionException {
			// The cast is unchecked and erased, so a result of the wrong type fails with
			// ClassCastException where the caller uses it, not here.
			return (R) future.get();
		}

		@Override
		@SuppressWarnings("unchecked")
		public final R get(final long timeout, final TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
			return (R) future.get(timeout, unit);
		}
	}
}
