package it.evverel.modules.argosdk.react;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.bluetooth.le.ScanSettings;

import com.facebook.react.ReactApplication;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.WritableNativeMap;
import com.valmerel.argohost.MainActivity;
import com.valmerel.droid.argo.sdk.ArgoSdkTest;
import com.valmerel.droid.argo.sdk.api.device.ArgoDeviceIoException;
import com.valmerel.droid.argo.sdk.api.device.ArgoDeviceIoFailureCode;
import com.valmerel.io.simplybt.core.model.cfg.SbtCfgParamType;
import com.valmerel.io.simplybt.core.model.cfg.SbtCfgParamValue;
import com.valmerel.io.simplybt.core.model.device.SbtDeviceOperationalMode;
import com.valmerel.io.simplybt.core.model.info.SbtSystemState;
import com.valmerel.io.simplybt.core.model.login.SbtOemLoginPwd;

import argoconsole.ArgoConsole.Outcome;

import lockstandin.LockState;
import lockstandin.StandInLock;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

/**
 * The bridge calls as the JS side makes them, on the module MainApplication's host creates, with
 * the stand-in lock in range.
 */
@RunWith(RobolectricTestRunner.class)
public class RNArgoSdkModuleTest {

    private static final String ADDRESS = StandInLock.DEFAULT_ADDRESS;

    /**
     * Each entry is the event name followed by its data, kept in emission order.
     */
    private final List<Object[]> events = new CopyOnWriteArrayList<>();
    private StandInLock lock;
    /**
     * The lock's live state: presetting it before connect shapes what the lock reports, and
     * reading it after a call shows what the call changed.
     */
    private LockState state;
    private RNArgoSdkModule module;

    @Before
    public void setUp() throws Exception {
        // Resetting first keeps SDK state left by an earlier test out of this one.
        ArgoSdkTest.resetSdk();
        lock = new StandInLock(ADDRESS, "Lock-1");
        state = lock.getState();
        // Launching the activity makes the application's React host available, so the context and
        // module are read only after setup.
        Robolectric.buildActivity(MainActivity.class).setup();
        final ReactApplicationContext context = ((ReactApplication) RuntimeEnvironment.getApplication()).getReactNativeHost()
                .getOrCreateReactContext();
        context.addJSEventListener((name, data) -> events.add(new Object[] {name, data}));
        module = context.getNativeModule(RNArgoSdkModule.class);
    }

    @After
    public void tearDown() throws Exception {
        ArgoSdkTest.resetSdk();
    }

    /**
     * Gives the call a fresh Outcome as its promise and returns once it settles. Outcome.await
     * idles the main looper while waiting and, after 60 seconds, settles as rejected with no code
     * or error.
     */
    private static Outcome await(final Consumer<Promise> call) throws InterruptedException {
        final Outcome outcome = new Outcome();
        call.accept(outcome);
        return outcome.await();
    }

    /**
     * Resolved values and event data arrive as WritableNativeMap; the plain map lets tests read
     * fields by key.
     */
    private static Map<String, Object> map(final Object value) {
        return ((WritableNativeMap) value).toHashMap();
    }

    /**
     * Expects the rejection to carry an ArgoDeviceIoException; any other error type fails the
     * cast.
     */
    private static ArgoDeviceIoFailureCode failure(final Outcome outcome) {
        return ((ArgoDeviceIoException) outcome.error).getFailureCode();
    }

    /** init, a scan, then connect with options, as the JS side does before the lock's operations. */
    private Outcome connect() throws Exception {
        // Init must resolve true before the other calls; the scan between init and connect follows
        // the order the JS side uses.
        assertEquals(true, await(module::init).value);
        await(module::startScan);
        await(module::stopScan);
        final WritableNativeMap options = new WritableNativeMap();
        // A 5-second connect timeout, with no time zone data sync.
        options.putInt("timeoutMs", 5000);
        options.putBoolean("syncTimezoneData", false);
        return await(promise -> module.connect(ADDRESS, options, promise));
    }

    /**
     * Reads the current value of a configuration parameter in the lock state as text; the
     * parameter must be present.
     */
    private String name(final int key) {
        return (String) state.cfgParams.get(key).getCurrentValue().getValue();
    }

    @Test
    public void constantsGiveTheThreeScanModes() {
        final Map<String, Object> modes = new HashMap<>();
        modes.put("SCAN_MODE_LOW_LATENCY", ScanSettings.SCAN_MODE_LOW_LATENCY);
        modes.put("SCAN_MODE_BALANCED", ScanSettings.SCAN_MODE_BALANCED);
        modes.put("SCAN_MODE_LOW_POWER", ScanSettings.SCAN_MODE_LOW_POWER);
        // The map must hold exactly these three keys with the platform's scan mode values.
        assertEquals(modes, module.getConstants());
    }

    @Test
    public void initResolvesTrueAndCallsBeforeItReject400() throws Exception {
        // Before init, a call is rejected with code 400, and init still succeeds afterwards.
        assertEquals("400", await(module::startScan).code);
        assertEquals(true, await(module::init).value);
    }

    @Test
    public void scanEmitsTheLocksAdvertAsDeviceUpdated() throws Exception {
        await(module::init);
        assertTrue(await(module::startScan).resolved);
        assertEquals("ArgoDeviceUpdated", events.get(0)[0]);
        final Map<String, Object> smartLock = map(events.get(0)[1]);
        assertEquals("Lock-1", smartLock.get("name"));
        assertEquals(ADDRESS, smartLock.get("macAddress"));
        assertEquals("LIBRA", smartLock.get("deviceType"));
        assertEquals(100, smartLock.get("batteryPercentage"));
        assertEquals(false, smartLock.get("masterState"));
        assertTrue(await(module::stopScan).resolved);
    }

    @Test
    public void connectWithOptionsResolvesWithTheLocksMapNamedByParameter0x102() throws Exception {
        // Set before connecting, this parameter's value becomes the name in the resolved map in
        // place of Lock-1 from the advert.
        state.putParam(LockState.KEY_BT_NAME, 0, new SbtCfgParamValue(SbtCfgParamType.STRING, "Door-1"));
        final Map<String, Object> smartLock = map(connect().value);
        assertEquals("Door-1", smartLock.get("name"));
        assertEquals(ADDRESS, smartLock.get("macAddress"));
        assertEquals("LIBRA", smartLock.get("deviceType"));
        assertEquals(4, smartLock.get("featureLevel"));
    }

    @Test
    public void disconnectResolvesAndDropsTheLink() throws Exception {
        connect();
        assertTrue(lock.getRadio().isConnected());
        assertTrue(await(module::disconnect).resolved);
        assertFalse(lock.getRadio().isConnected());
    }

    @Test
    public void openResolvesAndAWrongPasswordRejects() throws Exception {
        // With the OEM password set, the right password opens once. A wrong one is rejected with
        // the password authentication code, and the open count stays at 1.
        state.oemPassword = SbtOemLoginPwd.fromString("1234");
        connect();
        assertTrue(await(promise -> module.open("user1", "1234", promise)).resolved);
        assertEquals(1, state.opens);
        assertEquals(ArgoDeviceIoFailureCode.CMD_EC_PASSWORD_AUTHENTICATION, failure(await(promise -> module.open("user1", "9999", promise))));
        assertEquals(1, state.opens);
    }

    @Test
    public void openInPassageModeResolvesWithoutAnOpen() throws Exception {
        // In passage mode the call still resolves, but the lock counts no open.
        state.openModes = SbtSystemState.OPEN_MODE_PASSAGE_LIGHT;
        connect();
        assertTrue(await(promise -> module.open("user1", "1234", promise)).resolved);
        assertEquals(0, state.opens);
    }

    @Test
    public void openWithNothingConnectedRejects() throws Exception {
        await(module::init);
        // Without connect, the call is rejected with an IllegalStateException rather than a device
        // failure code.
        assertTrue(await(promise -> module.open("user1", "1234", promise)).error instanceof IllegalStateException);
    }

    @Test
    public void setOemPasswordSetsItAndWithFullPrivilegeLogsIn() throws Exception {
        connect();
        // Without full privilege the password is set and the mode stays NORMAL; with it, the new
        // password is set and the lock enters MASTER mode.
        assertTrue(await(promise -> module.setOemPassword(false, "1234", promise)).resolved);
        assertEquals("1234", state.oemPassword.getValue());
        assertEquals(SbtDeviceOperationalMode.NORMAL, state.operationalMode);
        assertTrue(await(promise -> module.setOemPassword(true, "5678", promise)).resolved);
        assertEquals("5678", state.oemPassword.getValue());
        assertEquals(SbtDeviceOperationalMode.MASTER, state.operationalMode);
    }

    @Test
    public void setAndLockDeviceNameLogsInWithThePasswordAndLocksTheName() throws Exception {
        state.oemPassword = SbtOemLoginPwd.fromString("1234");
        connect();
        // A wrong password is rejected with the authentication code, and the unlocked name
        // parameter still holds Lock-1.
        assertEquals(ArgoDeviceIoFailureCode.CMD_EC_PASSWORD_AUTHENTICATION,
                failure(await(promise -> module.setAndLockDeviceName("Door-1", "9999", promise))));
        assertEquals("Lock-1", name(LockState.KEY_BT_NAME_UNLOCKED));
        // With the right password the name parameter is set and the OEM password is kept as it
        // was.
        assertTrue(await(promise -> module.setAndLockDeviceName("Door-1", "1234", promise)).resolved);
        assertEquals("Door-1", name(LockState.KEY_BT_NAME));
        assertEquals("1234", state.oemPassword.getValue());
    }

    @Test
    public void unlockAndSetDeviceNameInMasterClearsThePasswordAndNamesTheLock() throws Exception {
        // With MASTER mode and a password preset, the call names the lock and leaves the password
        // empty.
        state.oemPassword = SbtOemLoginPwd.fromString("1234");
        state.operationalMode = SbtDeviceOperationalMode.MASTER;
        connect();
        assertTrue(await(promise -> module.unlockAndSetDeviceNameInMaster("Door-2", promise)).resolved);
        assertEquals("Door-2", name(LockState.KEY_BT_NAME));
        assertTrue(state.oemPassword.isEmpty());
    }
}
