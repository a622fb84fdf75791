package com.valmerel.droid.argo.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;

import com.valmerel.droid.argo.sdk.api.ArgoSdkConfig;
import com.valmerel.droid.argo.sdk.api.ArgoSdkInitException;
import com.valmerel.droid.argo.sdk.api.ArgoSdkMgr;
import com.valmerel.droid.argo.sdk.api.device.ArgoDevice;
import com.valmerel.droid.argo.sdk.api.device.ArgoDeviceConnectionSettings;
import com.valmerel.droid.argo.sdk.api.device.ArgoDeviceIoException;
import com.valmerel.droid.argo.sdk.api.device.ArgoDeviceIoFailureCode;
import com.valmerel.droid.argo.sdk.api.model.device.ArgoDeviceBatteryLevel;
import com.valmerel.droid.argo.sdk.api.model.device.ArgoDeviceOperationalMode;
import com.valmerel.droid.argo.sdk.api.model.device.ArgoDeviceType;
import com.valmerel.droid.argo.sdk.api.scan.ArgoScanResult;
import com.valmerel.io.simplybt.core.model.cfg.SbtCfgParamInfo;
import com.valmerel.io.simplybt.core.model.info.SbtSystemState;

import lockstandin.LockState;
import lockstandin.StandInLock;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Instant;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.List;

/**
 * The SDK manager from ArgoSdk against the stand-in lock: scanning, connecting, ping, disconnect.
 */
@RunWith(RobolectricTestRunner.class)
public class ArgoSdkTest {

    static final String NAME = "Lock-1";

    private final Application app = RuntimeEnvironment.getApplication();
    private StandInLock lock;
    private ArgoSdkMgr sdk;

    /** ArgoSdk's singleton outlives the test's Application: each test clears it before and after. */
    public static void resetSdk() throws Exception {
        // Sets the private static INSTANCE field to null by reflection, so the next getInstance
        // builds a new manager bound to the current Application.
        final Field instance = ArgoSdk.class.getDeclaredField("INSTANCE");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /** Scans once (as LockService does before connecting), then connects with the hex address. */
    static ArgoDevice scanAndConnect(final ArgoSdkMgr sdk, final ArgoDeviceConnectionSettings settings) throws Exception {
        final List<ArgoScanResult> results = new ArrayList<>();
        // connect below uses the first result, so the scan must have seen the lock's advert before
        // stopScan.
        sdk.startScan(results::add);
        sdk.stopScan();
        // The address goes through its hex string and the address factory rather than being reused
        // directly.
        return sdk.connect(sdk.getModelMgr().getDeviceAddressFactory().createFromHexString(results.get(0).getDeviceAddress().getAsHexString()),
                settings);
    }

    /** The failure code of the ArgoDeviceIoException the call throws. */
    static ArgoDeviceIoFailureCode failure(final Callback call) {
        // assertThrows fails the test if call throws nothing or a different type; otherwise the
        // thrown exception's failure code is returned.
        return assertThrows(ArgoDeviceIoException.class, call::run).getFailureCode();
    }

    /**
     * Like Runnable but allowed to throw checked exceptions, so SDK calls can be passed as lambdas
     * or method references.
     */
    interface Callback {
        void run() throws Exception;
    }

    @Before
    public void setUp() throws Exception {
        resetSdk();
        lock = new StandInLock(StandInLock.DEFAULT_ADDRESS, NAME);
        // Built after the lock exists, so scans can see it.
        sdk = ArgoSdk.getInstance(new ArgoSdkConfig.Builder(app).build());
    }

    @After
    public void tearDown() throws Exception {
        resetSdk();
    }

    @Test
    public void singletonIsBuiltOnceAndRefusesMissingConfigOrContext() throws Exception {
        // Once built, getInstance returns the same manager even for a config without a context,
        // while a null config is still rejected.
        assertSame(sdk, ArgoSdk.getInstance(new ArgoSdkConfig.Builder(null).build()));
        assertTrue(ArgoSdk.isInstanceInitialized());
        assertThrows(IllegalArgumentException.class, () -> ArgoSdk.getInstance((ArgoSdkConfig) null));

        resetSdk();
        // With the singleton cleared, a config without a context can't build one, and no instance
        // is left behind.
        assertThrows(ArgoSdkInitException.class, () -> ArgoSdk.getInstance(new ArgoSdkConfig.Builder(null).build()));
        assertNull(ArgoSdk.getInstanceOrNull());
    }

    @Test
    public void storagePermissionIsCheckedAndRequestedAtRuntime() {
        assertTrue(ArgoSdk.isExternalStoragePermissionCheckRequired());
        // Robolectric starts with the permission missing until the shadow application grants it.
        assertFalse(ArgoSdk.isExternalStoragePermissionGranted(app));
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        assertTrue(ArgoSdk.isExternalStoragePermissionGranted(app));

        final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The request goes through the activity with request code 7, which the shadow records.
        assertTrue(ArgoSdk.requestExternalStoragePermission(activity, 7));
        assertEquals(7, shadowOf(activity).getLastRequestedPermission().requestCode);
    }

    @Test
    public void scanGivesTheLocksAdvertDecoded() {
        final List<ArgoScanResult> results = new ArrayList<>();
        sdk.startScan(results::add);
        // The first result was seen before this change and shows privacy off; the advert sent
        // after it shows privacy on, giving two results in all.
        lock.getState().openModes = SbtSystemState.OPEN_MODE_PRIVACY;
        lock.advertise();
        // not an Argo advert: dropped
        lock.getRadio().putInRange("other", 0x1A2B);
        // The first stop ends an active scan and returns true; a second finds none running and
        // returns false.
        assertTrue(sdk.stopScan());
        assertFalse(sdk.stopScan());

        assertEquals(2, results.size());
        assertFalse(results.get(0).getDeviceSystemState().getOpenModesState().isPrivacyMode());
        final ArgoScanResult result = results.get(1);
        assertEquals(NAME, result.getDeviceName());
        // Colons are stripped on both sides, so the comparison holds whatever separator the
        // result's hex string uses.
        assertEquals(StandInLock.DEFAULT_ADDRESS.replace(":", ""), result.getDeviceAddress().getAsHexString().replace(":", ""));
        assertEquals(-60, result.getRssi());
        assertEquals(ArgoDeviceType.LIBRA, result.getDeviceType());
        assertEquals(ArgoDeviceBatteryLevel.LEVEL_OK, result.getDeviceSystemState().getBatteryLevel());
        assertEquals(ArgoDeviceOperationalMode.NORMAL, result.getDeviceSystemState().getOperationalMode());
        assertTrue(result.getDeviceSystemState().getOpenModesState().isPrivacyMode());
        assertFalse(result.getDeviceSystemState().getOpenModesState().isVipMode());
    }

    @Test
    public void connectGivesTheDeviceWithItsInfoAndSyncsTheTimeZone() throws Exception {
        lock.getState().openModes = SbtSystemState.OPEN_MODE_PRIVACY;
        final ArgoDevice device = scanAndConnect(sdk, new ArgoDeviceConnectionSettings.Builder()
                .setSyncTzData(true).setCustomTzName("Europe/Rome").build());

        assertTrue(device.isConnected());
        assertEquals(ArgoDeviceType.LIBRA, device.getDeviceType());
        assertEquals(4, device.getFeatureLevel().getValue());
        assertTrue(device.getSystemState().getOpenModesState().isPrivacyMode());
        assertFalse(device.isInMasterMode());
        // The custom zone name from the settings is what the device reports back.
        assertEquals("Europe/Rome", device.getTimeZoneName());
        final LockState state = lock.getState();
        // The sync writes these configuration keys into the lock's state, and value reads them
        // back from there.
        assertEquals(60L, value(state, 0x192));
        assertEquals(true, value(state, 0x194));
        // this year's change to summer time: 01:00 UTC (last Sunday of March), back in October
        final long dstBegin = (Long) value(state, 0x195);
        assertEquals(1, Instant.ofEpochSecond(dstBegin).atZone(ZoneOffset.UTC).getHour());
        assertTrue((Long) value(state, 0x196) > dstBegin);
    }

    /**
     * Reads the current value stored under key in the lock's configuration; the key must already
     * be present.
     */
    private static Object value(final LockState state, final int key) {
        final SbtCfgParamInfo info = state.cfgParams.get(key);
        return info.getCurrentValue().getValue();
    }

    @Test
    public void connectWithoutSyncGivesUtcAndOutOfRangeFails() throws Exception {
        // Without settings there is no time-zone sync and the device reports UTC.
        assertEquals("UTC", scanAndConnect(sdk, null).getTimeZoneName());

        // No lock answers at this address, so the attempt ends within the 300 ms connect timeout
        // with a generic I/O failure.
        assertEquals(ArgoDeviceIoFailureCode.IO_GENERIC, failure(() -> sdk.connect(
                sdk.getModelMgr().getDeviceAddressFactory().createFromHexString("AA:BB:CC:DD:EE:99"),
                new ArgoDeviceConnectionSettings.Builder().setConnectTimeoutMs(300).build())));
    }

    @Test
    public void pingThenDisconnectOnceOnly() throws Exception {
        final ArgoDevice device = scanAndConnect(sdk, null);
        assertTrue(device.ping());

        // Disconnect returns true only the first time; afterwards ping throws with NOT_CONNECTED
        // instead of returning false.
        assertTrue(device.disconnect());
        assertFalse(device.isConnected());
        assertFalse(device.disconnect());
        assertEquals(ArgoDeviceIoFailureCode.NOT_CONNECTED, failure(device::ping));
    }
}
