package it.evverel.modules.argosdk.commons.lockservice;

import com.valmerel.droid.argo.sdk.api.ArgoSdkMgr;
import com.valmerel.droid.argo.sdk.api.device.ArgoDevice;
import com.valmerel.droid.argo.sdk.api.device.ArgoDeviceConfiguration;
import com.valmerel.droid.argo.sdk.api.device.ArgoDeviceConnectionSettings;
import com.valmerel.droid.argo.sdk.api.model.ArgoModelMgr;
import com.valmerel.droid.argo.sdk.api.model.cfg.ArgoCfgParamConstants;
import com.valmerel.droid.argo.sdk.api.model.device.ArgoDeviceAddress;
import com.valmerel.droid.argo.sdk.api.model.device.ArgoDeviceOpenType;
import com.valmerel.droid.argo.sdk.api.model.user.ArgoUser;
import com.valmerel.droid.argo.sdk.api.model.user.ArgoUserOptions;
import com.valmerel.droid.argo.sdk.api.model.user.ArgoUserType;
import com.valmerel.droid.argo.sdk.api.scan.ArgoScanListener;
import com.valmerel.iclc.utils.lang.ArgUtils;

import it.evverel.modules.argosdk.commons.lockservice.callbacks.ArgoCallback;
import it.evverel.modules.argosdk.commons.lockservice.callbacks.DeviceUpdateCallback;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The app's lock operations over the SDK, for one connected lock at a time.
 * <p>
 * Every operation taking a callback runs on the service's single thread, one after the other, and
 * ends in exactly one onSuccess or onFailure there; only argument errors found before that
 * (connect's address) are thrown to the caller. Operations on the connected lock fail with an
 * IllegalStateException when none is connected.
 * <p>
 * Passwords: the lock knows one password, its OEM password, with two privileges. A password login
 * with it (ArgoDevice.performPasswordLogin) puts the lock in master mode: the full privilege,
 * which configuration, the names and the password itself need. open presents it as a virtual
 * credential (ArgoDevice.openVirtual), which only opens, with the options of the virtual Bluetooth
 * user. The name is locked while an OEM password is set: the lock advertises its read-only name
 * 0x102 and takes the name 0x103 when the password is set or cleared, so the name operations
 * write 0x103 before they change the password.
 * <p>
 * isFullPrivilege (setOemPassword): neither the SDK nor the lock's command sets a password for
 * one privilege only (the OEM password command carries the password alone), so the flag is the
 * app's: true also takes the full privilege on this connection, a password login with the new
 * password (MASTER after an OEM password login, ArgoDeviceOperationalMode), as the calls without
 * a password that follow need (unlockAndSetDeviceNameInMaster); false only sets the password, for
 * opening, and leaves the lock's mode as it is.
 */
public class LockService {

    /** A blocking operation run on the service's thread. */
    private interface Job<T> {
        T run() throws Exception;
    }

    private final ArgoSdkMgr argoSdkMgr;
    /**
     * Callbacks can be added from any thread while the scan listener iterates, without
     * ConcurrentModificationException.
     */
    private final List<DeviceUpdateCallback> deviceUpdateCallbacks = new CopyOnWriteArrayList<>();
    /**
     * A single thread runs jobs one at a time in submit order, so a callback that blocks holds up
     * every later operation. As a daemon thread, it does not keep the process alive.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor(runnable -> {
        final Thread thread = new Thread(runnable, "LockService");
        thread.setDaemon(true);
        return thread;
    });
    private final ArgoScanListener scanListener = result -> {
        for (final DeviceUpdateCallback callback : deviceUpdateCallbacks) {
            callback.onSmartLockUpdate(result);
        }
    };
    /**
     * Written on the service thread and read by getConnectedDevice from any thread, so it must be
     * volatile.
     */
    private volatile ArgoDevice connectedDevice;

    public LockService(final ArgoSdkMgr argoSdkMgr) throws IllegalArgumentException {
        ArgUtils.assertNotNull(argoSdkMgr);
        this.argoSdkMgr = argoSdkMgr;
    }

    /** The callback gets every scan result from now on. */
    public void addDeviceUpdateCallback(final DeviceUpdateCallback callback) {
        ArgUtils.assertNotNull(callback);
        deviceUpdateCallbacks.add(callback);
    }

    /** Succeeds once scanning runs; fails if it can't start (e.g. Bluetooth off, already scanning). */
    public void startScan(final ArgoCallback<Void> callback) {
        submit(callback, () -> {
            argoSdkMgr.startScan(scanListener);
            return null;
        });
    }

    /**
     * Runs on the caller's thread, not queued. It can therefore take effect before a startScan
     * that is still waiting in the queue.
     */
    public void stopScan() {
        argoSdkMgr.stopScan();
    }

    /**
     * Connects to the lock at the hex address (disconnecting the one connected before) and keeps it
     * as the connected device.
     *
     * @param settings null for the defaults
     * @throws IllegalArgumentException the address is not six hex bytes
     */
    public void connect(final String address, final ArgoDeviceConnectionSettings settings, final ArgoCallback<ArgoDevice> callback)
            throws IllegalArgumentException {
        // Parsed before submitting, so a bad address is thrown to the caller instead of reaching
        // onFailure.
        final ArgoDeviceAddress deviceAddress = argoSdkMgr.getModelMgr().getDeviceAddressFactory().createFromHexString(address);
        submit(callback, () -> {
            // Disconnecting first leaves connectedDevice null while connecting, so if connect
            // throws, no lock is kept as connected.
            doDisconnect();
            connectedDevice = argoSdkMgr.connect(deviceAddress, settings);
            return connectedDevice;
        });
    }

    /** Disconnects the connected lock; succeeds also when none is connected. */
    public void disconnect(final ArgoCallback<Void> callback) {
        submit(callback, () -> {
            doDisconnect();
            return null;
        });
    }

    /** @return the connected lock, null when none */
    public ArgoDevice getConnectedDevice() {
        return connectedDevice;
    }

    /**
     * Opens the connected lock with a virtual credential: the Bluetooth user userId (also its
     * description) with the given options, and password as the virtual login password.
     */
    public void open(final String userId, final String password, final ArgoUserOptions options, final ArgoDeviceOpenType openType,
            final ArgoCallback<Void> callback) {
        submit(callback, () -> {
            final ArgoDevice device = requireDevice();
            final ArgoModelMgr modelMgr = argoSdkMgr.getModelMgr();
            // userId serves both as the Bluetooth user id and as its description.
            final ArgoUser user = modelMgr.createUserBuilder(modelMgr.getUserIdFactory().createUserId(ArgoUserType.BLUETOOTH, userId))
                    .setOptions(options).setDescription(userId).build();
            device.openVirtual(password, openType, user);
            return null;
        });
    }

    /**
     * Sets code as the connected lock's OEM password (empty: clears it); with isFullPrivilege then
     * logs in with it (see the class comment).
     */
    public void setOemPassword(final Boolean isFullPrivilege, final String code, final ArgoCallback<Void> callback) {
        submit(callback, () -> {
            final ArgoDevice device = requireDevice();
            device.getConfiguration().setOemPassword(code);
            // Boolean, not boolean: null counts as false. The password is set before the login so
            // the login uses the new password.
            if (Boolean.TRUE.equals(isFullPrivilege)) {
                device.performPasswordLogin(code);
            }
            return null;
        });
    }

    /**
     * Names the connected lock and locks its name with oemPassword as its OEM password: a lock not
     * in master mode is logged in with oemPassword first (it already has that password).
     */
    public void setAndLockDeviceName(final String deviceName, final String oemPassword, final ArgoCallback<Void> callback) {
        submit(callback, () -> {
            final ArgoDevice device = requireDevice();
            // Logs in only when not already in master mode. The name write and the password change
            // below need master mode.
            if (!device.isInMasterMode()) {
                device.performPasswordLogin(oemPassword);
            }
            // The name must be written before the password is set, since setting it makes the lock
            // take the unlocked name.
            writeName(device, deviceName);
            device.getConfiguration().setOemPassword(oemPassword);
            return null;
        });
    }

    /**
     * Unlocks the name of the connected lock, which must be in master mode, and names it: sets the
     * name advertised after unlocking and clears the OEM password.
     */
    public void unlockAndSetDeviceNameInMaster(final String deviceName, final ArgoCallback<Void> callback) {
        submit(callback, () -> {
            final ArgoDevice device = requireDevice();
            // Same order as setAndLockDeviceName: write the name first, because clearing the
            // password makes the lock take it.
            writeName(device, deviceName);
            device.getConfiguration().setOemPassword("");
            return null;
        });
    }

    private void writeName(final ArgoDevice device, final String deviceName) throws Exception {
        final ArgoDeviceConfiguration configuration = device.getConfiguration();
        // Always the unlocked-name key; the read-only name is never written here.
        final int key = ArgoCfgParamConstants.KEY_COMMON_BT_NAME_UNLOCKED;
        // Each write first reads the parameter's current value, which createString takes together
        // with the new name.
        configuration.writeParam(key, argoSdkMgr.getModelMgr().getCfgParamTypedValueFactory()
                .createString(deviceName, configuration.readParam(key).getCurrentValue()));
    }

    private ArgoDevice requireDevice() throws IllegalStateException {
        final ArgoDevice device = connectedDevice;
        // Thrown inside the job, so the caller gets it through onFailure, never as a thrown
        // exception.
        if (device == null) {
            throw new IllegalStateException("no connected device");
        }
        return device;
    }

    private void doDisconnect() throws InterruptedException {
        final ArgoDevice device = connectedDevice;
        // Cleared before disconnecting, so the device is dropped even if disconnect throws.
        connectedDevice = null;
        if (device != null) {
            device.disconnect();
        }
    }

    private <T> void submit(final ArgoCallback<T> callback, final Job<T> job) throws IllegalArgumentException {
        // A null callback is thrown on the caller's thread, before anything is queued.
        ArgUtils.assertNotNull(callback);
        executor.execute(() -> {
            final T result;
            try {
                result = job.run();
            } catch (final Exception e) {
                callback.onFailure(e);
                return;
            }
            // Called outside the try, so an exception from onSuccess is not turned into a second
            // call to onFailure.
            callback.onSuccess(result);
        });
    }
}
