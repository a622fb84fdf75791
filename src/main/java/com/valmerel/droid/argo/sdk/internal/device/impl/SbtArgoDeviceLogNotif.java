/*
 * Wraps the device's log-notification commands as pairs of blocking and async methods. Each
 * blocking method passes the Future from its async twin to the handler's doWaitIoFutureDone. Each
 * async method submits a task through SbtArgoTaskCall.submit that reaches the FL_5 command set via
 * SbtArgoTaskCall.fl5. Registration, unregistration, the registration check and queue clearing
 * first run doAssertSupported on the calling thread, so an unsupported device fails before
 * anything is submitted. Dequeued blocks go through the same log model adapter as plain log reads,
 * and registration lists are converted entry by entry into API user ids.
 */
package com.valmerel.droid.argo.sdk.internal.device.impl;

import android.util.Pair;

import com.valmerel.droid.argo.sdk.api.device.ArgoDeviceIoException;
import com.valmerel.droid.argo.sdk.api.device.ArgoDeviceLogNotif;
import com.valmerel.droid.argo.sdk.api.model.log.ArgoLogEntriesBlock;
import com.valmerel.droid.argo.sdk.api.model.user.ArgoUserId;
import com.valmerel.droid.argo.sdk.internal.device.IArgoSbtDeviceIoHandler;
import com.valmerel.iclc.utils.lang.ArgUtils;
import com.valmerel.io.simplybt.core.model.info.SbtFeatureLevel;
import com.valmerel.io.simplybt.core.model.user.SbtUserId;

import java.util.List;
import java.util.Map;
import java.util.concurrent.Future;

/**
 * The device's log notification service (feature level 5): the device keeps a counter per
 * registered user (each register adds one) and, while any user is registered, queues the log
 * entries it writes. register() returns the number of registered users, checkRegistration() the
 * app's own counter (0: not registered). The methods that declare IllegalStateException throw it
 * below FL_5; the others fail with CMD_UNSUPPORTED there.
 */
final class SbtArgoDeviceLogNotif implements ArgoDeviceLogNotif {

	/**
	 * Gives the feature-level check, the self user info, the command handlers and the wait used by
	 * every blocking method.
	 */
	private final IArgoSbtDeviceIoHandler deviceIoHandler;

	SbtArgoDeviceLogNotif(final IArgoSbtDeviceIoHandler deviceIoHandler) throws IllegalArgumentException {
		ArgUtils.assertNotNull(deviceIoHandler);
		this.deviceIoHandler = deviceIoHandler;
	}

	@Override
	public final boolean isSupported() {
		return this.deviceIoHandler.isDeviceFeatureLevelAtLeast(SbtFeatureLevel.FL_5);
	}

	/**
	 * Runs the support check first and only then reads the app's own user id, so callers get both
	 * in one call; it runs on the calling thread, not inside a task.
	 */
	private SbtUserId doAssertSupported() throws IllegalStateException {
		if (!this.isSupported()) {
			throw new IllegalStateException("FAILED: log notifications not supported");
		}
		return this.deviceIoHandler.getSelfUserInfo().getSbtUserId();
	}

	@Override
	public final int checkRegistration() throws ArgoDeviceIoException, IllegalStateException, InterruptedException {
		return this.deviceIoHandler.doWaitIoFutureDone(this.checkRegistrationAsync());
	}

	@Override
	public final Future<Integer> checkRegistrationAsync() throws IllegalStateException {
		// Resolved before submission, so an IllegalStateException is thrown by this method itself
		// instead of being carried by the Future.
		final SbtUserId selfId = this.doAssertSupported();
		final IArgoSbtDeviceIoHandler handler = this.deviceIoHandler;
		return SbtArgoTaskCall.submit(handler, () -> SbtArgoTaskCall.fl5(handler).lnsCheckRegistration(selfId));
	}

	@Override
	public final boolean clearRegistrations() throws ArgoDeviceIoException, InterruptedException {
		return this.deviceIoHandler.doWaitIoFutureDone(this.clearRegistrationsAsync());
	}

	@Override
	public final Future<Boolean> clearRegistrationsAsync() {
		final IArgoSbtDeviceIoHandler handler = this.deviceIoHandler;
		// No support check is run up front here; Boolean.TRUE only means the command returned
		// without throwing.
		return SbtArgoTaskCall.submit(handler, () -> {
			SbtArgoTaskCall.fl5(handler).lnsClearRegistrations();
			return Boolean.TRUE;
		});
	}

	@Override
	public final Pair<ArgoUserId, Integer>[] readRegistrations() throws ArgoDeviceIoException, InterruptedException {
		return this.deviceIoHandler.doWaitIoFutureDone(this.readRegistrationsAsync());
	}

	@Override
	@SuppressWarnings("unchecked")
	public final Future<Pair<ArgoUserId, Integer>[]> readRegistrationsAsync() {
		final IArgoSbtDeviceIoHandler handler = this.deviceIoHandler;
		return SbtArgoTaskCall.submit(handler, () -> {
			final List<Map.Entry<SbtUserId, Integer>> registrations = SbtArgoTaskCall.fl5(handler).lnsReadRegistrations();
			// Java forbids generic array creation, so a raw Pair array is made and the unchecked
			// warning is suppressed on the method; an empty list gives an empty array, and device
			// order is kept.
			final Pair<ArgoUserId, Integer>[] pairs = new Pair[registrations.size()];
			for (int i = 0; i < pairs.length; i++) {
				final Map.Entry<SbtUserId, Integer> registration = registrations.get(i);
				pairs[i] = new Pair<>(handler.getUserModelAdapter().wrapUserId(registration.getKey()), registration.getValue());
			}
			return pairs;
		});
	}

	@Override
	public final int register() throws ArgoDeviceIoException, IllegalStateException, InterruptedException {
		return this.deviceIoHandler.doWaitIoFutureDone(this.registerAsync());
	}

	@Override
	public final Future<Integer> registerAsync() throws IllegalStateException {
		// The id is captured by the task, so the registration is made for the app's own user.
		final SbtUserId selfId = this.doAssertSupported();
		final IArgoSbtDeviceIoHandler handler = this.deviceIoHandler;
		return SbtArgoTaskCall.submit(handler, () -> SbtArgoTaskCall.fl5(handler).lnsRegister(selfId));
	}

	@Override
	public final void unregister() throws ArgoDeviceIoException, IllegalStateException, InterruptedException {
		this.deviceIoHandler.doWaitIoFutureDone(this.unregisterAsync());
	}

	@Override
	public final Future<Void> unregisterAsync() throws IllegalStateException {
		final SbtUserId selfId = this.doAssertSupported();
		final IArgoSbtDeviceIoHandler handler = this.deviceIoHandler;
		return SbtArgoTaskCall.submit(handler, () -> {
			SbtArgoTaskCall.fl5(handler).lnsUnregister(selfId);
			// A Callable typed Void can only return null.
			return null;
		});
	}

	@Override
	public final void clearQueue() throws ArgoDeviceIoException, IllegalStateException, InterruptedException {
		this.deviceIoHandler.doWaitIoFutureDone(this.clearQueueAsync());
	}

	@Override
	public final Future<Void> clearQueueAsync() throws IllegalStateException {
		// The returned id is discarded; the call is kept only for its support check.
		this.doAssertSupported();
		final IArgoSbtDeviceIoHandler handler = this.deviceIoHandler;
		return SbtArgoTaskCall.submit(handler, () -> {
			SbtArgoTaskCall.fl5(handler).lnsClearQueue();
			return null;
		});
	}

	@Override
	public final ArgoLogEntriesBlock dequeueEntriesBlock() throws ArgoDeviceIoException, InterruptedException {
		return this.deviceIoHandler.doWaitIoFutureDone(this.dequeueEntriesBlockAsync());
	}

	@Override
	public final Future<ArgoLogEntriesBlock> dequeueEntriesBlockAsync() {
		final IArgoSbtDeviceIoHandler handler = this.deviceIoHandler;
		// One command yields one block: this method does not loop over the queue.
		return SbtArgoTaskCall.submit(handler, () -> handler.getModelAdapterProvider().getLogModelAdapter()
				.wrapLogEntriesBlock(SbtArgoTaskCall.fl5(handler).lnsDequeueEntriesBlock()));
	}
}
