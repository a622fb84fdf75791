package com.valmerel.droid.argo.sdk.internal.device;

import com.valmerel.droid.argo.sdk.api.device.ArgoDeviceIoException;
import com.valmerel.droid.argo.sdk.api.device.ArgoDeviceNotificationListener;
import com.valmerel.droid.argo.sdk.internal.identity.IArgoIdentityUserInfo;
import com.valmerel.droid.argo.sdk.internal.model.IArgoSbtModelAdapterProvider;
import com.valmerel.droid.argo.sdk.internal.model.device.IArgoSbtDeviceModelAdapter;
import com.valmerel.droid.argo.sdk.internal.model.user.IArgoSbtUserModelAdapter;
import com.valmerel.io.simplybt.client.cmd.ISbtClientFl2MasterCmdHandler;
import com.valmerel.io.simplybt.client.cmd.ISbtClientFl2NormalCmdHandler;
import com.valmerel.io.simplybt.client.cmd.ISbtClientFl5CmdHandler;
import com.valmerel.io.simplybt.client.cmd.exception.SbtClientCmdException;
import com.valmerel.io.simplybt.client.exception.SbtClientNotConnectedException;
import com.valmerel.io.simplybt.core.model.info.SbtFeatureLevel;
import com.valmerel.io.simplybt.core.model.info.SbtInfoServer;
import com.valmerel.io.simplybt.core.model.login.SbtOemLoginPwd;

import java.util.concurrent.Callable;
import java.util.concurrent.Future;

/**
 * The I/O context of one device connection, shared by the device's tasks and components: the
 * secured session's command handlers (picked by the device's feature level), the cached info, the
 * serial executor every I/O task runs on, and the model adapters.
 */
public interface IArgoSbtDeviceIoHandler {

	/** The info of the last exchange (at connect and after each login); never null. */
	SbtInfoServer getInfoServer();

	/** Fetches the device's info anew and caches it. */
	SbtInfoServer exchangeInfo() throws InterruptedException, SbtClientNotConnectedException, SbtClientCmdException;

	/**
	 * Compares against the feature level of the cached info, so an info exchange must have
	 * completed first.
	 */
	boolean isDeviceFeatureLevelAtLeast(SbtFeatureLevel featureLevel);

	/** The master-mode commands: an Fl4, Fl3 or Fl2 handler as the feature level allows. */
	ISbtClientFl2MasterCmdHandler getMasterCmdHandler();

	/** The normal-mode commands: an Fl3 or Fl2 handler as the feature level allows. */
	ISbtClientFl2NormalCmdHandler getNormalCmdHandler();

	/** The FL5 commands (gateway and proxy open, log notifications); null below FL_5. */
	ISbtClientFl5CmdHandler getFl5CmdHandler();

	IArgoSbtModelAdapterProvider getModelAdapterProvider();

	IArgoSbtDeviceModelAdapter getDeviceModelAdapter();

	IArgoSbtUserModelAdapter getUserModelAdapter();

	IArgoIdentityUserInfo getSelfUserInfo();

	/**
	 * True only while the link and the secured session both hold and disconnect has not run.
	 */
	boolean isConnected();

	/**
	 * Ends the connection for good; a task submitted afterwards fails with NOT_CONNECTED without
	 * running.
	 */
	void disconnect();

	/**
	 * Pushed notifications go to the listener last set; with null they are dropped.
	 */
	void setNotifListener(ArgoDeviceNotificationListener listener);

	/** Runs the task on the connection's serial executor. */
	<R> Future<R> submitIoTask(Callable<R> task);

	/**
	 * Waits for the future; a failure comes out as the ArgoDeviceIoException the task raised, any
	 * other as INTERNAL_ERROR.
	 */
	<R> R doWaitIoFutureDone(Future<R> future) throws InterruptedException, ArgoDeviceIoException;

	/**
	 * Gives false instead of an exception for any password createLoginPwdFromString rejects.
	 */
	boolean isLoginPasswordValid(String password);

	SbtOemLoginPwd createLoginPwdFromString(String password) throws IllegalArgumentException;
}
