package com.valmerel.droid.argo.sdk.api.device;

import android.util.Pair;

import com.valmerel.droid.argo.sdk.api.model.log.ArgoLogEntriesBlock;
import com.valmerel.droid.argo.sdk.api.model.user.ArgoUserId;

import java.util.concurrent.Future;

/**
 * This interface represents an Argo log history notification component.<br />
 * The blocking methods have asynchronous counterparts returning a {@link Future}.
 */
public interface ArgoDeviceLogNotif {

	/**
	 * This method is used to detect if the current device supports the notification mechanism.
	 * 
	 * @return {@code true} if the current device supports the notification mechanism otherwise {@code false}.
	 */
	public boolean isSupported();

	/**
	 * Gets the current number of device registrations for receiving push notifications.
	 * 
	 * @return the number of device registrations for receiving push notifications.
	 * @throws ArgoDeviceIoException - if the communication with the Argo device fails.
	 * @throws InterruptedException - if the waiting thread is interrupted.
	 */
	public int checkRegistration() throws ArgoDeviceIoException, IllegalStateException, InterruptedException;

	/**
	 * This method is the asynchronous version of {@link #checkRegistration()}.
	 * 
	 * @see #checkRegistration()
	 */
	public Future<Integer> checkRegistrationAsync() throws IllegalStateException;

	/**
	 * Clears the registrations for receiving push notifications.
	 * 
	 * @return {@code true} if this Argo device push notification registrations where successfully cleared otherwise false.
	 * @throws ArgoDeviceIoException if the communication with the Argo device fails.
	 * @throws InterruptedException if the current thread is interrupted while waiting.
	 */
	public boolean clearRegistrations() throws ArgoDeviceIoException, InterruptedException;

	/**
	 * This method the asynchronous version of {@link #clearRegistrations()}.
	 * 
	 * @see #clearRegistrations()
	 */
	public Future<Boolean> clearRegistrationsAsync();

	/**
	 * Reads the current registrations for receiving push notifications.
	 * 
	 * @return the current registrations, each as a pair of ArgoUserId and the corresponding registration counter.
	 * @throws ArgoDeviceIoException if the communication with the Argo device fails.
	 * @throws InterruptedException if the waiting thread is interrupted.
	 */
	public Pair<ArgoUserId, Integer>[] readRegistrations() throws ArgoDeviceIoException, InterruptedException;

	/**
	 * This method is the asynchronous version of {@link #readRegistrations()}.
	 * 
	 * @see #readRegistrations()
	 */
	public Future<Pair<ArgoUserId, Integer>[]> readRegistrationsAsync();

	/**
	 * Registers the current client for receiving push notifications from the Argo device.
	 * 
	 * @return the number of registrations stored into the Argo device for receiving push notifications.
	 * @throws IllegalStateException if the registration is not allowed in the current state.
	 * @throws ArgoDeviceIoException if the communication with the Argo device fails.
	 * @throws InterruptedException if the current thread is interrupted while waiting.
	 * @see #registerAsync()
	 */
	public int register() throws ArgoDeviceIoException, IllegalStateException, InterruptedException;

	/**
	 * This method is the asynchronous version of {@link #register()}.
	 * 
	 * @see #register()
	 */
	public Future<Integer> registerAsync() throws IllegalStateException;

	/**
	 * Unregisters the current client from receiving push notifications from the Argo device.
	 * 
	 * @throws ArgoDeviceIoException if the communication with the Argo device fails.
	 * @throws InterruptedException if the current thread is interrupted while waiting.
	 */
	public void unregister() throws ArgoDeviceIoException, IllegalStateException, InterruptedException;

	/**
	 * This method is the asynchronous version of {@link #unregister()}.
	 * 
	 * @see #unregister()
	 */
	public Future<Void> unregisterAsync() throws IllegalStateException;

	/**
	 * Clears the current log queue on the Argo device.
	 * 
	 * @throws ArgoDeviceIoException if the communication with the Argo device fails.
	 * @throws InterruptedException if the current thread is interrupted while waiting.
	 */
	public void clearQueue() throws ArgoDeviceIoException, IllegalStateException, InterruptedException;

	/**
	 * This method is the asynchronous version of {@link #clearQueue()}.
	 * 
	 * @see #clearQueue()
	 */
	public Future<Void> clearQueueAsync() throws IllegalStateException;

	/**
	 * Extracts the oldest block of queued log entries from the Argo device.
	 *
	 * @return The oldest dequeued entries, contained into an {@code ArgoLogEntriesBlock} instance.
	 * @throws ArgoDeviceIoException if the communication with the Argo device fails.
	 * @throws InterruptedException if the current thread is interrupted while waiting.
	 */
	public ArgoLogEntriesBlock dequeueEntriesBlock() throws ArgoDeviceIoException, InterruptedException;

	/**
	 * This method is the asynchronous version of {@link #dequeueEntriesBlock()}.
	 * 
	 * @see #dequeueEntriesBlock()
	 */
	public Future<ArgoLogEntriesBlock> dequeueEntriesBlockAsync();

}
