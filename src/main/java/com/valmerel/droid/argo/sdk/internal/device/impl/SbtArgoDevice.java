/*
 * Adapts one device, reached through an IO handler, to the ArgoDevice interface. At construction
 * it takes the handler's info-server snapshot and caches it together with the system state and
 * feature level that the device model adapter derives from it. The login tasks receive a callback
 * that re-exchanges info and replaces that cache. Each device operation is built as a task,
 * submitted to the handler, and returned wrapped in the task's own future class. Each blocking
 * variant calls its async twin and then waits on that future through the handler. Configuration,
 * log, log-notification, user-list and firmware sub-objects are built over the same handler.
 */
package com.valmerel.droid.argo.sdk.internal.device.impl;

import com.valmerel.droid.argo.sdk.api.device.ArgoDevice;
import com.valmerel.droid.argo.sdk.api.device.ArgoDeviceConfiguration;
import com.valmerel.droid.argo.sdk.api.device.ArgoDeviceFirmwareUpdMgr;
import com.valmerel.droid.argo.sdk.api.device.ArgoDeviceIoException;
import com.valmerel.droid.argo.sdk.api.device.ArgoDeviceIoFailureCode;
import com.valmerel.droid.argo.sdk.api.device.ArgoDeviceLog;
import com.valmerel.droid.argo.sdk.api.device.ArgoDeviceLogNotif;
import com.valmerel.droid.argo.sdk.api.device.ArgoDeviceNotificationListener;
import com.valmerel.droid.argo.sdk.api.device.ArgoDeviceUserList;
import com.valmerel.droid.argo.sdk.api.model.device.ArgoDeviceAddress;
import com.valmerel.droid.argo.sdk.api.model.device.ArgoDeviceFeatureLevel;
import com.valmerel.droid.argo.sdk.api.model.device.ArgoDeviceLoginOptions;
import com.valmerel.droid.argo.sdk.api.model.device.ArgoDeviceOpenType;
import com.valmerel.droid.argo.sdk.api.model.device.ArgoDeviceSystemState;
import com.valmerel.droid.argo.sdk.api.model.device.ArgoDeviceType;
import com.valmerel.droid.argo.sdk.api.model.user.ArgoUser;
import com.valmerel.droid.argo.sdk.api.model.user.ArgoUserBtAuthInfo;
import com.valmerel.droid.argo.sdk.api.model.user.ArgoUserId;
import com.valmerel.droid.argo.sdk.api.model.user.ArgoUserType;
import com.valmerel.droid.argo.sdk.internal.device.IArgoSbtDeviceIoHandler;
import com.valmerel.droid.argo.sdk.internal.identity.IArgoIdentityUserInfo;
import com.valmerel.droid.argo.sdk.internal.model.device.IArgoSbtDeviceModelAdapter;
import com.valmerel.iclc.utils.lang.ArgUtils;
import com.valmerel.iclc.utils.lang.array.UBytes;
import com.valmerel.io.simplybt.client.cmd.exception.SbtClientCmdException;
import com.valmerel.io.simplybt.client.exception.SbtClientNotConnectedException;
import com.valmerel.io.simplybt.core.model.device.SbtDeviceOperationalMode;
import com.valmerel.io.simplybt.core.model.info.SbtFeatureLevel;
import com.valmerel.io.simplybt.core.model.info.SbtInfoServer;
import com.valmerel.io.simplybt.core.model.login.SbtLoginOptions;
import com.valmerel.io.simplybt.core.model.login.SbtOemLoginPwd;
import com.valmerel.io.simplybt.core.model.open.SbtOpenType;
import com.valmerel.io.simplybt.core.model.rfid.SbtRfidUid;
import com.valmerel.io.simplybt.core.model.user.SbtUser;
import com.valmerel.io.simplybt.core.model.user.SbtUserDescription;
import com.valmerel.io.simplybt.core.model.user.SbtUserExtraPin;
import com.valmerel.io.simplybt.core.model.user.SbtUserId;
import com.valmerel.io.simplybt.core.model.user.SbtUserInvitationCode;
import com.valmerel.io.simplybt.core.model.user.SbtUserSubType;

import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Apart from the three cached references, all state is fixed at construction. Those references are
 * non-null once the constructor returns, because setSbtInfoServer rejects a null snapshot and runs
 * inside the constructor.
 */
final class SbtArgoDevice implements ArgoDevice {

    private final IArgoSbtDeviceIoHandler deviceIoHandler;

    /**
     * Raw info-server snapshot; getTimeZoneName, isInCompatibilityMode and isInMasterMode read it
     * directly, while the two references below hold the adapter's translated views of the same
     * snapshot.
     */
    private final AtomicReference<SbtInfoServer> sbtInfoServerRef = new AtomicReference<>(null);
    private final AtomicReference<ArgoDeviceSystemState> deviceSystemStateRef = new AtomicReference<>(null);
    private final AtomicReference<ArgoDeviceFeatureLevel> deviceFeatureLevelRef = new AtomicReference<>(null);

    private final ArgoDeviceAddress deviceAddress;
    private final ArgoDeviceType deviceType;

    private final ArgoDeviceConfiguration deviceConfiguration;
    private final ArgoDeviceLog deviceLog;
    private final ArgoDeviceLogNotif deviceLogNotif;
    private final ArgoDeviceUserList deviceUserList;
    private final ArgoDeviceFirmwareUpdMgr deviceFirmwareUpdMgr;
    /**
     * Self-user info fetched once from the handler; its SBT user id is the identity used by the
     * read, enroll, PIN-change, open, gateway, proxy and user-login tasks, and its sub-type
     * decides gateway mode.
     */
    private final IArgoIdentityUserInfo selfUserInfo;

    SbtArgoDevice(
            final ArgoDeviceAddress deviceAddress,
            final ArgoDeviceType deviceType,
            final IArgoSbtDeviceIoHandler deviceIoHandler
    ) throws IllegalArgumentException {
        // Each argument must be non-null; per the throws clause, a null is reported as
        // IllegalArgumentException.
        ArgUtils.assertNotNull(deviceAddress);
        ArgUtils.assertNotNull(deviceType);
        ArgUtils.assertNotNull(deviceIoHandler);

        this.deviceAddress = deviceAddress;
        this.deviceType = deviceType;
        // The handler must be assigned before setSbtInfoServer is called below, because that
        // method reaches the device model adapter through this field.
        this.deviceIoHandler = deviceIoHandler;

        // cache the initial info-server state
        this.setSbtInfoServer(this.deviceIoHandler.getInfoServer());

        // The sub-objects are created only after the info-server cache is filled, so a rejected
        // snapshot aborts construction before any of them exists; the user list and firmware
        // manager also take the device type.
        this.deviceConfiguration = new SbtArgoDeviceConfiguration(this.deviceIoHandler);
        this.deviceLog = new SbtArgoDeviceLog(this.deviceIoHandler);
        this.deviceLogNotif = new SbtArgoDeviceLogNotif(this.deviceIoHandler);
        this.deviceUserList = new SbtArgoDeviceUserList(this.deviceType, this.deviceIoHandler);
        this.deviceFirmwareUpdMgr = new SbtArgoDeviceFirmwareUpdMgr(this.deviceType, this.deviceIoHandler);
        this.selfUserInfo = this.deviceIoHandler.getSelfUserInfo();
    }

    /**
     * Exposes the shared handler within the package; because the class is final, protected grants
     * no more than package access here.
     */
    protected final IArgoSbtDeviceIoHandler getDeviceIoHandler() {
        return this.deviceIoHandler;
    }

    // --------------------------------------------------------------------------------------------

    private void setSbtInfoServer(final SbtInfoServer sbtInfoServer) throws IllegalArgumentException {
        // Rejecting null here is what keeps the cached references non-null for every getter that
        // reads them.
        ArgUtils.assertNotNull(sbtInfoServer);

        final ArgoDeviceSystemState deviceSystemState;
        final ArgoDeviceFeatureLevel deviceFeatureLevel;

        // Both conversions finish before any reference is written, so if the adapter throws, the
        // RuntimeException is rethrown as IllegalArgumentException and the previous cache stays as
        // it was.
        try {
            final IArgoSbtDeviceModelAdapter dma = this.deviceIoHandler.getDeviceModelAdapter();

            deviceSystemState = dma.wrapDeviceSystemState(
                    sbtInfoServer.getSystemState(),
                    sbtInfoServer.getDeviceCapabilities()
            );
            deviceFeatureLevel = dma.wrapFeatureLevel(sbtInfoServer.getFeatureLevel());
        } catch (final RuntimeException rx) {
            throw new IllegalArgumentException(rx);
        }

        this.deviceSystemStateRef.set(deviceSystemState);
        this.deviceFeatureLevelRef.set(deviceFeatureLevel);
        this.sbtInfoServerRef.set(sbtInfoServer);
    }

    // --------------------------------------------------------------------------------------------

    @Override
    public final <R> R getIoFutureResult(
            final Future<R> future
    ) throws IllegalArgumentException, ArgoDeviceIoException {
        // Only finished futures are accepted, so this call collects an existing outcome; a pending
        // future is rejected with IllegalArgumentException.
        ArgUtils.assertNotNull(future);
        if (!future.isDone()) {
            throw new IllegalArgumentException("future not yet done");
        }

        // An interruption during the handler's wait is not passed on as InterruptedException but
        // reported as an ArgoDeviceIoException with INTERNAL_ERROR.
        try {
            return this.deviceIoHandler.doWaitIoFutureDone(future);
        } catch (final InterruptedException ix) {
            throw new ArgoDeviceIoException(ArgoDeviceIoFailureCode.INTERNAL_ERROR, "internal error", ix);
        }
    }

    // --------------------------------------------------------------------------------------------

    @Override
    public final ArgoDeviceAddress getDeviceAddress() {
        return this.deviceAddress;
    }

    @Override
    public final ArgoDeviceType getDeviceType() {
        return this.deviceType;
    }

    @Override
    public final ArgoDeviceFeatureLevel getFeatureLevel() {
        // Cached value from the latest snapshot; it changes only when setSbtInfoServer runs again,
        // not by querying the device.
        return this.deviceFeatureLevelRef.get();
    }

    @Override
    public final String getTimeZoneName() {
        final SbtInfoServer sbtInfoServer = this.sbtInfoServerRef.get();

        // A snapshot without time-zone config yields the fixed name UTC; otherwise the zone name
        // from that config is returned.
        if (sbtInfoServer.hasTzConfigInfo()) {
            return sbtInfoServer.getTzConfigInfo().getZoneName();
        } else {
            return "UTC";
        }
    }

    // --------------------------------------------------------------------------------------------

    @Override
    public final ArgoDeviceSystemState getSystemState() {
        return this.deviceSystemStateRef.get();
    }

    @Override
    public final boolean isInCompatibilityMode() {
        final SbtInfoServer sbtInfoServer = this.sbtInfoServerRef.get();
        // Compatibility mode means the raw snapshot reports exactly FL_0; any other level returns
        // false.
        return SbtFeatureLevel.FL_0.equals(sbtInfoServer.getFeatureLevel());
    }

    @Override
    public final boolean isInMasterMode() {
        final SbtInfoServer sbtInfoServer = this.sbtInfoServerRef.get();
        // Reads the operational mode from the cached snapshot, so the answer reflects the last
        // info exchange rather than a fresh query.
        return SbtDeviceOperationalMode.MASTER.equals(sbtInfoServer.getSystemState().getOperationalMode());
    }

    // --------------------------------------------------------------------------------------------

    @Override
    public final boolean isConnected() {
        // Live check delegated to the handler, unlike the cached getters above.
        return this.deviceIoHandler.isConnected();
    }

    @Override
    public final boolean disconnect() throws InterruptedException {
        final Future<Boolean> future = this.disconnectAsync();

        try {
            // Blocks until the disconnect task ends; a task that threw or was cancelled is
            // reported as false, while an interruption of this wait propagates to the caller.
            return future.get();
        } catch (final ExecutionException xx) {
            return false;
        } catch (final CancellationException cx) {
            return false;
        }
    }

    @Override
    public final Future<Boolean> disconnectAsync() {
        // Runs doDisconnect as an IO task on the handler rather than on the caller's thread, and
        // returns the handler's future directly, without a task wrapper.
        return this.deviceIoHandler.submitIoTask(() ->
                this.doDisconnect()
        );
    }

    private boolean doDisconnect() {
        // Returns false when already disconnected, so true means this call performed the
        // disconnect.
        if (!this.deviceIoHandler.isConnected()) {
            return false;
        }

        this.deviceIoHandler.disconnect();
        return true;
    }

    // --------------------------------------------------------------------------------------------

    @Override
    public final void setNotificationListener(final ArgoDeviceNotificationListener listener) {
        // The listener is passed to the handler rather than kept in this object.
        this.deviceIoHandler.setNotifListener(listener);
    }

    // --------------------------------------------------------------------------------------------

    @Override
    public final ArgoDeviceConfiguration getConfiguration() {
        // Each of these getters returns the instance built in the constructor, so repeated calls
        // yield the same object.
        return this.deviceConfiguration;
    }

    @Override
    public final ArgoDeviceFirmwareUpdMgr getFirmwareUpdMgr() {
        return this.deviceFirmwareUpdMgr;
    }

    @Override
    public final ArgoDeviceLog getLog() {
        return this.deviceLog;
    }

    @Override
    public final ArgoDeviceLogNotif getLogNotif() {
        return this.deviceLogNotif;
    }

    @Override
    public final ArgoDeviceUserList getUserList() {
        return this.deviceUserList;
    }

    // --------------------------------------------------------------------------------------------

    @Override
    public final boolean ping() throws ArgoDeviceIoException, InterruptedException {
        // Every blocking operation has this shape: call the async twin, then wait on its future
        // through the handler, which supplies the result or raises the failure.
        final Future<Boolean> future = this.pingAsync();
        return this.deviceIoHandler.doWaitIoFutureDone(future);
    }

    @Override
    public final Future<Boolean> pingAsync() {
        // Every async operation builds a task, submits it to the task's handler (the one passed
        // in), and wraps the returned future in the task's inner SbtDeviceIoTaskFuture class.
        AbstractSbtArgoDeviceIoTask task = new SbtArgoTaskPing(this.deviceIoHandler);
        return task.new SbtDeviceIoTaskFuture<>(task.deviceIoHandler.submitIoTask(task));
    }

    @Override
    public final ArgoUserBtAuthInfo readUserAuthInfo() throws ArgoDeviceIoException, InterruptedException {
        final Future<ArgoUserBtAuthInfo> future = this.readUserAuthInfoAsync();
        return this.deviceIoHandler.doWaitIoFutureDone(future);
    }

    @Override
    public final Future<ArgoUserBtAuthInfo> readUserAuthInfoAsync() {
        // Reads auth info for the self user's SBT id; no argument selects another user.
        AbstractSbtArgoDeviceIoTask task = new SbtArgoTaskUserAuthInfoRead(
                this.deviceIoHandler, this.selfUserInfo.getSbtUserId()
        );
        return task.new SbtDeviceIoTaskFuture<>(task.deviceIoHandler.submitIoTask(task));
    }

    @Override
    public final ArgoUserBtAuthInfo enrollInvitation(
            final String userInvitationCode
    ) throws IllegalArgumentException, ArgoDeviceIoException, InterruptedException {
        final Future<ArgoUserBtAuthInfo> future = this.enrollInvitationAsync(userInvitationCode);
        return this.deviceIoHandler.doWaitIoFutureDone(future);
    }

    @Override
    public final Future<ArgoUserBtAuthInfo> enrollInvitationAsync(
            final String userInvitationCode
    ) throws IllegalArgumentException {
        // Any exception from converting the code string is raised here on the caller's thread,
        // before a task is built or submitted.
        SbtUserInvitationCode sbtInvitationCode = SbtUserInvitationCode.fromString(userInvitationCode);
        AbstractSbtArgoDeviceIoTask task = new SbtArgoTaskUserInvitationEnroll(
                this.deviceIoHandler, this.selfUserInfo.getSbtUserId(), sbtInvitationCode
        );
        return task.new SbtDeviceIoTaskFuture<>(task.deviceIoHandler.submitIoTask(task));
    }

    @Override
    public final void changeUserExtraPin(
            final String currentExtraPin, final String newExtraPin
    ) throws IllegalArgumentException, ArgoDeviceIoException, InterruptedException {
        final Future<Void> future = this.changeUserExtraPinAsync(currentExtraPin, newExtraPin);
        this.deviceIoHandler.doWaitIoFutureDone(future);
    }

    @Override
    public final Future<Void> changeUserExtraPinAsync(
            final String currentExtraPin, final String newExtraPin
    ) throws IllegalArgumentException {
        // Both PINs must be non-empty, and this is checked before conversion, so an empty value
        // fails with IllegalArgumentException and nothing is submitted.
        ArgUtils.assertStringNotEmpty(currentExtraPin);
        ArgUtils.assertStringNotEmpty(newExtraPin);

        SbtUserExtraPin sbtExtraPin = SbtUserExtraPin.fromString(currentExtraPin);
        SbtUserExtraPin sbtNewExtraPin = SbtUserExtraPin.fromString(newExtraPin);

        AbstractSbtArgoDeviceIoTask task = new SbtArgoTaskUserChangePin(
                this.deviceIoHandler, this.selfUserInfo.getSbtUserId(), sbtExtraPin, sbtNewExtraPin
        );
        return task.new SbtDeviceIoTaskFuture<>(task.deviceIoHandler.submitIoTask(task));
    }

    // --------------------------------------------------------------------------------------------

    @Override
    public final String open(
            final ArgoDeviceOpenType openType
    ) throws IllegalArgumentException, ArgoDeviceIoException, InterruptedException {
        final Future<String> future = this.openAsync(openType);
        return this.deviceIoHandler.doWaitIoFutureDone(future);
    }

    @Override
    public final Future<String> openAsync(
            final ArgoDeviceOpenType openType
    ) throws IllegalArgumentException {
        // The one-argument form is the two-argument form with a null PIN.
        return this.openAsync(openType, null/*extraPin*/);
    }

    @Override
    public final String open(
            final ArgoDeviceOpenType openType, final String userExtraPin
    ) throws IllegalArgumentException, ArgoDeviceIoException, InterruptedException {
        final Future<String> future = this.openAsync(openType, userExtraPin);
        return this.deviceIoHandler.doWaitIoFutureDone(future);
    }

    @Override
    public final Future<String> openAsync(
            final ArgoDeviceOpenType openType, final String userExtraPin
    ) throws IllegalArgumentException {
        ArgUtils.assertNotNull(openType);

        final SbtUserExtraPin sbtExtraPin = SbtUserExtraPin.fromString(userExtraPin); // accepts null
        // The open task acts for the self user and carries the optional extra PIN; a new user
        // object is built for each call.
        final SbtUser sbtUser = new SbtUser.Builder()
                .setId(this.selfUserInfo.getSbtUserId())
                .setExtraPin(sbtExtraPin)
                .build();
        // The public open type is mapped to its SBT counterpart by the device model adapter.
        final SbtOpenType sbtOpenType = this.deviceIoHandler.getDeviceModelAdapter().unwrapOpenType(openType);

        AbstractSbtArgoDeviceIoTask task = new SbtArgoTaskOpen(this.deviceIoHandler, sbtOpenType, sbtUser);
        return task.new SbtDeviceIoTaskFuture<>(task.deviceIoHandler.submitIoTask(task));
    }

    // --------------------------------------------------------------------------------------------

    @Override
    public final boolean isOpenVirtualSupported() {
        // Virtual open needs a device feature level of FL_3 or higher, as judged by the handler.
        return this.deviceIoHandler.isDeviceFeatureLevelAtLeast(SbtFeatureLevel.FL_3);
    }

    @Override
    public final String openVirtual(
            final String virtualLoginPassword, final ArgoDeviceOpenType openType, final ArgoUser virtualUser
    ) throws IllegalArgumentException, ArgoDeviceIoException, InterruptedException {
        final Future<String> future = this.openVirtualAsync(virtualLoginPassword, openType, virtualUser);
        return this.deviceIoHandler.doWaitIoFutureDone(future);
    }

    @Override
    public final Future<String> openVirtualAsync(
            final String virtualLoginPassword, final ArgoDeviceOpenType openType, final ArgoUser virtualUser
    ) throws IllegalArgumentException {
        ArgUtils.assertNotNull(virtualLoginPassword);
        ArgUtils.assertNotNull(openType);
        ArgUtils.assertNotNull(virtualUser);

        // Only users whose id type is BLUETOOTH are accepted as virtual users; any other type
        // fails before conversion or submission.
        if (!ArgoUserType.BLUETOOTH.equals(virtualUser.getId().getType())) {
            throw new IllegalArgumentException("only BT users permitted");
        }

        final SbtOpenType sbtOpenType = this.deviceIoHandler.getDeviceModelAdapter().unwrapOpenType(openType);
        final SbtUser sbtVirtualUser = this.deviceIoHandler.getUserModelAdapter().unwrapUser(virtualUser);
        // The password goes through the handler's own conversion, the same one
        // performPasswordLoginAsync uses.
        final SbtOemLoginPwd sbtLoginPasscode = this.deviceIoHandler.createLoginPwdFromString(virtualLoginPassword);

        AbstractSbtArgoDeviceIoTask task = new SbtArgoTaskOpenVirtual(
                this.deviceIoHandler, sbtOpenType, sbtLoginPasscode, sbtVirtualUser
        );
        return task.new SbtDeviceIoTaskFuture<>(task.deviceIoHandler.submitIoTask(task));
    }

    // --------------------------------------------------------------------------------------------

    @Override
    public final boolean isGatewayModeEnabled() {
        // Gateway mode depends only on the self user id's sub-type being BT_GATEWAY, not on the
        // connected device.
        return SbtUserSubType.BT_GATEWAY.equals(this.selfUserInfo.getSbtUserId().getSubType());
    }

    @Override
    public final boolean isGwOpenSupported() {
        // True only when gateway mode is on and the device is at FL_5 or above;
        // isProxyOpenSupported applies the identical test.
        return this.isGatewayModeEnabled() &&
               this.deviceIoHandler.isDeviceFeatureLevelAtLeast(SbtFeatureLevel.FL_5);
    }

    @Override
    public final void gwOpen(
            final ArgoDeviceOpenType openType, final String proxyDescription
    ) throws ArgoDeviceIoException, IllegalArgumentException, IllegalStateException, InterruptedException {
        final Future<Void> future = this.gwOpenAsync(openType, proxyDescription);
        this.deviceIoHandler.doWaitIoFutureDone(future);
    }

    @Override
    public final Future<Void> gwOpenAsync(
            final ArgoDeviceOpenType openType, final String proxyDescription
    ) throws IllegalArgumentException, IllegalStateException {
        // Argument checks and conversions come before the gateway check, so bad arguments give
        // IllegalArgumentException even with gateway mode off, and IllegalStateException arises
        // only for valid arguments.
        ArgUtils.assertNotNull(openType);
        ArgUtils.assertNotNull(proxyDescription);

        final SbtUserDescription sbtUserDescription = SbtUserDescription.fromString(proxyDescription);
        final SbtOpenType sbtOpenType = this.deviceIoHandler.getDeviceModelAdapter().unwrapOpenType(openType);
        if (!this.isGatewayModeEnabled()) {
            throw new IllegalStateException("FAILED: gateway mode required");
        }

        // The gateway task acts as the self user and carries the proxy description.
        AbstractSbtArgoDeviceIoTask task = new SbtArgoTaskOpenGw(
                this.deviceIoHandler, sbtOpenType, this.selfUserInfo.getSbtUserId(), sbtUserDescription
        );
        return task.new SbtDeviceIoTaskFuture<>(task.deviceIoHandler.submitIoTask(task));
    }

    @Override
    public final boolean isProxyOpenSupported() {
        return this.isGatewayModeEnabled() &&
               this.deviceIoHandler.isDeviceFeatureLevelAtLeast(SbtFeatureLevel.FL_5);
    }

    @Override
    public final String proxyOpen(
            final ArgoDeviceOpenType openType, final ArgoUserId proxyForId
    ) throws ArgoDeviceIoException, IllegalArgumentException, IllegalStateException, InterruptedException {
        // Delegates with no RFID bytes, as does proxyOpenAsync's two-argument form.
        return this.proxyOpen(openType, proxyForId, null/*rfidBytes*/);
    }

    @Override
    public final String proxyOpen(
            final ArgoDeviceOpenType openType, final ArgoUserId proxyForId, final byte[] rfidBytes
    ) throws ArgoDeviceIoException, IllegalArgumentException, IllegalStateException, InterruptedException {
        final Future<String> future = this.proxyOpenAsync(openType, proxyForId, rfidBytes/*accepts null*/);
        return this.deviceIoHandler.doWaitIoFutureDone(future);
    }

    @Override
    public final Future<String> proxyOpenAsync(
            final ArgoDeviceOpenType openType, final ArgoUserId proxyForId
    ) throws IllegalArgumentException, IllegalStateException {
        return this.proxyOpenAsync(openType, proxyForId, null/*rfidBytes*/);
    }

    @Override
    public final Future<String> proxyOpenAsync(
            final ArgoDeviceOpenType openType, final ArgoUserId proxyForId, final byte[] rfidBytes
    ) throws IllegalArgumentException, IllegalStateException {
        ArgUtils.assertNotNull(openType);
        ArgUtils.assertNotNull(proxyForId);

        final SbtUserId sbtProxyForId = this.deviceIoHandler.getUserModelAdapter().unwrapUserId(proxyForId);
        // RFID bytes are optional: null gives the task no RFID UID, otherwise the bytes are
        // wrapped through UBytes.create.
        final SbtRfidUid sbtRfidUid = (null != rfidBytes ? new SbtRfidUid(UBytes.create(rfidBytes)) : null);
        final SbtOpenType sbtOpenType = this.deviceIoHandler.getDeviceModelAdapter().unwrapOpenType(openType);
        // As in gwOpenAsync, this state check runs after every conversion, so a bad proxy id or
        // open type is reported first.
        if (!this.isGatewayModeEnabled()) {
            throw new IllegalStateException("FAILED: gateway mode required");
        }

        // The proxy task carries both the self user id and the id of the user it opens for.
        AbstractSbtArgoDeviceIoTask task = new SbtArgoTaskOpenProxy(
                this.deviceIoHandler, sbtOpenType, this.selfUserInfo.getSbtUserId(), sbtProxyForId, sbtRfidUid
        );
        return task.new SbtDeviceIoTaskFuture<>(task.deviceIoHandler.submitIoTask(task));
    }

    // --------------------------------------------------------------------------------------------

    @Override
    public final boolean isLoginPasswordValid(
            final String password
    ) {
        // Validation is left to the handler; no IO task is involved.
        return this.deviceIoHandler.isLoginPasswordValid(password);
    }

    @Override
    public final void performPasswordLogin(
            final String password
    ) throws IllegalArgumentException, ArgoDeviceIoException, InterruptedException {
        final Future<Void> future = this.performPasswordLoginAsync(password);
        this.deviceIoHandler.doWaitIoFutureDone(future);
    }

    @Override
    public final Future<Void> performPasswordLoginAsync(
            final String password
    ) throws IllegalArgumentException {
        final SbtOemLoginPwd sbtLoginPassword = this.deviceIoHandler.createLoginPwdFromString(password);
        // The login task receives doHandlePostMasterLogin as a callback; the task decides when it
        // runs, and when it does, it refreshes this object's cached snapshot.
        AbstractSbtArgoDeviceIoTask task = new SbtArgoTaskLoginPassword(
                this.deviceIoHandler, sbtLoginPassword, () -> this.doHandlePostMasterLogin()
        );
        return task.new SbtDeviceIoTaskFuture<>(task.deviceIoHandler.submitIoTask(task));
    }

    private void doHandlePostMasterLogin() throws InterruptedException, SbtClientNotConnectedException, SbtClientCmdException {
        // re-sync information
        final SbtInfoServer sbtInfoServer = this.deviceIoHandler.exchangeInfo(); // throws
        // Replacing the snapshot changes what getFeatureLevel, getSystemState, getTimeZoneName and
        // the mode checks return to later callers.
        this.setSbtInfoServer(sbtInfoServer);
    }

    // --------------------------------------------------------------------------------------------

    @Override
    public final boolean isUserLoginSupported() {
        // Reads the cached system state, so the answer can change after a login callback refreshes
        // the snapshot.
        return this.getSystemState().isUserLoginSupported();
    }

    @Override
    public final void performUserLogin() throws ArgoDeviceIoException, InterruptedException {
        final Future<Void> future = this.performUserLoginAsync();
        this.deviceIoHandler.doWaitIoFutureDone(future);
    }

    @Override
    public final Future<Void> performUserLoginAsync() {
        // Without a PIN argument, the task receives SbtUserExtraPin.EMPTY directly instead of a
        // converted string.
        AbstractSbtArgoDeviceIoTask task = new SbtArgoTaskLoginBtUser(
                this.deviceIoHandler, this.selfUserInfo.getSbtUserId(), SbtUserExtraPin.EMPTY, () ->
                this.doHandlePostMasterLogin()
        );
        return task.new SbtDeviceIoTaskFuture<>(task.deviceIoHandler.submitIoTask(task));
    }

    @Override
    public final void performUserLogin(final String userExtraPin) throws ArgoDeviceIoException, IllegalArgumentException, InterruptedException {
        final Future<Void> future = this.performUserLoginAsync(userExtraPin);
        this.deviceIoHandler.doWaitIoFutureDone(future);
    }

    @Override
    public final Future<Void> performUserLoginAsync(final String userExtraPin) throws IllegalArgumentException {
        // The PIN string is converted without the non-empty check that changeUserExtraPinAsync
        // applies.
        final SbtUserExtraPin sbtUserExtraPin = SbtUserExtraPin.fromString(userExtraPin);
        AbstractSbtArgoDeviceIoTask task = new SbtArgoTaskLoginBtUser(
                this.deviceIoHandler, this.selfUserInfo.getSbtUserId(), sbtUserExtraPin, () ->
                this.doHandlePostMasterLogin()
        );
        return task.new SbtDeviceIoTaskFuture<>(task.deviceIoHandler.submitIoTask(task));
    }

    @Override
    public final boolean isUserLoginWithOptionsSupported() {
        // Login with options needs basic user-login support from the cached state and a device
        // feature level of FL_4 or higher; if the first fails, the handler is not asked.
        if (!this.isUserLoginSupported()) {
            return false;
        }

        return this.deviceIoHandler.isDeviceFeatureLevelAtLeast(SbtFeatureLevel.FL_4);
    }

    @Override
    public final void performUserLogin(final ArgoDeviceLoginOptions options) throws ArgoDeviceIoException, IllegalArgumentException, InterruptedException {
        final Future<Void> future = this.performUserLoginAsync(options);
        this.deviceIoHandler.doWaitIoFutureDone(future);
    }

    @Override
    public final Future<Void> performUserLoginAsync(final ArgoDeviceLoginOptions options) throws IllegalArgumentException {
        // Delegates with a null PIN, the same way openAsync does.
        return this.performUserLoginAsync(options, null/*extraPin*/);
    }

    @Override
    public final void performUserLogin(final ArgoDeviceLoginOptions options, final String userExtraPin) throws ArgoDeviceIoException, IllegalArgumentException, InterruptedException {
        final Future<Void> future = this.performUserLoginAsync(options, userExtraPin);
        this.deviceIoHandler.doWaitIoFutureDone(future);
    }

    @Override
    public final Future<Void> performUserLoginAsync(final ArgoDeviceLoginOptions options, final String userExtraPin) throws IllegalArgumentException {
        ArgUtils.assertNotNull(options);

        final SbtUserExtraPin sbtUserExtraPin = SbtUserExtraPin.fromString(userExtraPin);
        // Options are mapped by the device model adapter before the task is built; the task
        // receives the same post-login callback as the other login forms.
        final SbtLoginOptions sbtLoginOptions = this.deviceIoHandler.getDeviceModelAdapter().unwrapLoginOptions(options);
        AbstractSbtArgoDeviceIoTask task = new SbtArgoTaskLoginBtUserWithOptions(
                this.deviceIoHandler, this.selfUserInfo.getSbtUserId(), sbtUserExtraPin, sbtLoginOptions, () ->
                this.doHandlePostMasterLogin()
        );
        return task.new SbtDeviceIoTaskFuture<>(task.deviceIoHandler.submitIoTask(task));
    }
}
