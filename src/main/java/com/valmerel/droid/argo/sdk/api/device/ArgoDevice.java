/*
 * Defines everything a caller can do with one connected lock. It offers getters that declare no
 * exceptions for its address, type, feature level, zone and state, plus the disconnect pair and
 * accessors for the configuration, firmware, log and user-list objects. Its commands each come as
 * a blocking call plus a Future-returning twin: ping, reading the app user's own entry, enrolling
 * an invitation, changing the extra PIN, several open variants and several logins. Several
 * variants are paired with a boolean is... query, also declared without exceptions, that a caller
 * can ask first.
 */
package com.valmerel.droid.argo.sdk.api.device;

import com.valmerel.droid.argo.sdk.api.model.device.ArgoDeviceAddress;
import com.valmerel.droid.argo.sdk.api.model.device.ArgoDeviceFeatureLevel;
import com.valmerel.droid.argo.sdk.api.model.device.ArgoDeviceLoginOptions;
import com.valmerel.droid.argo.sdk.api.model.device.ArgoDeviceOpenType;
import com.valmerel.droid.argo.sdk.api.model.device.ArgoDeviceSystemState;
import com.valmerel.droid.argo.sdk.api.model.device.ArgoDeviceType;
import com.valmerel.droid.argo.sdk.api.model.user.ArgoUser;
import com.valmerel.droid.argo.sdk.api.model.user.ArgoUserBtAuthInfo;
import com.valmerel.droid.argo.sdk.api.model.user.ArgoUserId;

import java.util.concurrent.Future;

/**
 * A connected lock. Each blocking operation has an asynchronous twin returning a Future whose
 * result getIoFutureResult reads once it is done.
 */
public interface ArgoDevice {

	<R> R getIoFutureResult(Future<R> future) throws IllegalArgumentException, ArgoDeviceIoException;
	/**
	 * None of the queries through isConnected declares an exception, so they can be called without
	 * handling device I/O failures.
	 */
	ArgoDeviceAddress getDeviceAddress();
	ArgoDeviceType getDeviceType();
	ArgoDeviceFeatureLevel getFeatureLevel();
	String getTimeZoneName();
	ArgoDeviceSystemState getSystemState();
	boolean isInCompatibilityMode();
	boolean isInMasterMode();
	boolean isConnected();
	/**
	 * Unlike the other blocking calls, disconnect declares no ArgoDeviceIoException: it reports
	 * its outcome only through the boolean, though it may still be interrupted.
	 */
	boolean disconnect() throws InterruptedException;
	Future<Boolean> disconnectAsync();
	void setNotificationListener(ArgoDeviceNotificationListener listener);
	/**
	 * The five accessors through getUserList declare no exceptions; device I/O happens in the
	 * methods of the returned objects, as in ArgoDeviceConfiguration.
	 */
	ArgoDeviceConfiguration getConfiguration();
	ArgoDeviceFirmwareUpdMgr getFirmwareUpdMgr();
	ArgoDeviceLog getLog();
	ArgoDeviceLogNotif getLogNotif();
	ArgoDeviceUserList getUserList();
	/**
	 * No Future-returning twin declares ArgoDeviceIoException or InterruptedException. Since the
	 * former is checked, device failures of an asynchronous call can only reach the caller through
	 * getIoFutureResult.
	 */
	boolean ping() throws ArgoDeviceIoException, InterruptedException;
	Future<Boolean> pingAsync();
	ArgoUserBtAuthInfo readUserAuthInfo() throws ArgoDeviceIoException, InterruptedException;
	Future<ArgoUserBtAuthInfo> readUserAuthInfoAsync();
	ArgoUserBtAuthInfo enrollInvitation(String userInvitationCode) throws IllegalArgumentException, ArgoDeviceIoException, InterruptedException;
	Future<ArgoUserBtAuthInfo> enrollInvitationAsync(String userInvitationCode) throws IllegalArgumentException;
	/**
	 * Whether a user may change or remove its own PIN is set by its ArgoUserExtraPinOptions; a PIN
	 * has 4 to 8 decimal digits, as ArgoUser states.
	 */
	void changeUserExtraPin(String currentExtraPin, String newExtraPin) throws IllegalArgumentException, ArgoDeviceIoException, InterruptedException;
	Future<Void> changeUserExtraPinAsync(String currentExtraPin, String newExtraPin) throws IllegalArgumentException;
	/**
	 * TOGGLE_PASSAGE_MODE suits only users whose options enable it; the second overload adds the
	 * user's extra PIN.
	 */
	String open(ArgoDeviceOpenType openType) throws IllegalArgumentException, ArgoDeviceIoException, InterruptedException;
	Future<String> openAsync(ArgoDeviceOpenType openType) throws IllegalArgumentException;
	String open(ArgoDeviceOpenType openType, String userExtraPin) throws IllegalArgumentException, ArgoDeviceIoException, InterruptedException;
	Future<String> openAsync(ArgoDeviceOpenType openType, String userExtraPin) throws IllegalArgumentException;
	/**
	 * Pairs with isOpenVirtualSupported; the virtual user is an ArgoUser the caller builds.
	 */
	boolean isOpenVirtualSupported();
	String openVirtual(String virtualLoginPassword, ArgoDeviceOpenType openType, ArgoUser virtualUser) throws IllegalArgumentException, ArgoDeviceIoException, InterruptedException;
	Future<String> openVirtualAsync(String virtualLoginPassword, ArgoDeviceOpenType openType, ArgoUser virtualUser) throws IllegalArgumentException;
	/**
	 * gwOpen and proxyOpen are the only opens that declare IllegalStateException; gwOpen, unlike
	 * the others, returns nothing.
	 */
	boolean isGatewayModeEnabled();
	boolean isGwOpenSupported();
	void gwOpen(ArgoDeviceOpenType openType, String proxyDescription) throws ArgoDeviceIoException, IllegalArgumentException, IllegalStateException, InterruptedException;
	Future<Void> gwOpenAsync(ArgoDeviceOpenType openType, String proxyDescription) throws IllegalArgumentException, IllegalStateException;
	/**
	 * The proxy opens name the user they open for by ArgoUserId; the rfidBytes overloads pass an
	 * extra byte array as well.
	 */
	boolean isProxyOpenSupported();
	String proxyOpen(ArgoDeviceOpenType openType, ArgoUserId proxyForId) throws ArgoDeviceIoException, IllegalArgumentException, IllegalStateException, InterruptedException;
	String proxyOpen(ArgoDeviceOpenType openType, ArgoUserId proxyForId, byte[] rfidBytes) throws ArgoDeviceIoException, IllegalArgumentException, IllegalStateException, InterruptedException;
	Future<String> proxyOpenAsync(ArgoDeviceOpenType openType, ArgoUserId proxyForId) throws IllegalArgumentException, IllegalStateException;
	Future<String> proxyOpenAsync(ArgoDeviceOpenType openType, ArgoUserId proxyForId, byte[] rfidBytes) throws IllegalArgumentException, IllegalStateException;
	/**
	 * Declares no exception, so a caller can test a password before performPasswordLogin, which
	 * declares IllegalArgumentException.
	 */
	boolean isLoginPasswordValid(String password);
	void performPasswordLogin(String password) throws IllegalArgumentException, ArgoDeviceIoException, InterruptedException;
	Future<Void> performPasswordLoginAsync(String password) throws IllegalArgumentException;
	/**
	 * The same flag is advertised in ArgoDeviceSystemState, so it can be known from a scan before
	 * connecting.
	 */
	boolean isUserLoginSupported();
	void performUserLogin() throws ArgoDeviceIoException, InterruptedException;
	Future<Void> performUserLoginAsync();
	void performUserLogin(String userExtraPin) throws ArgoDeviceIoException, IllegalArgumentException, InterruptedException;
	Future<Void> performUserLoginAsync(String userExtraPin) throws IllegalArgumentException;
	/**
	 * Pairs with the options overloads below; options can ask for master mode, which needs a user
	 * with the master-login option.
	 */
	boolean isUserLoginWithOptionsSupported();
	void performUserLogin(ArgoDeviceLoginOptions options) throws ArgoDeviceIoException, IllegalArgumentException, InterruptedException;
	Future<Void> performUserLoginAsync(ArgoDeviceLoginOptions options) throws IllegalArgumentException;
	void performUserLogin(ArgoDeviceLoginOptions options, String userExtraPin) throws ArgoDeviceIoException, IllegalArgumentException, InterruptedException;
	Future<Void> performUserLoginAsync(ArgoDeviceLoginOptions options, String userExtraPin) throws IllegalArgumentException;
}
