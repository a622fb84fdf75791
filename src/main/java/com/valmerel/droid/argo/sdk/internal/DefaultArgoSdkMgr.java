/*
 * Bridges the API to the BTLE adapter and the SBT connector. A scan wraps the caller's listener in
 * an adapter callback. That callback turns each valid advert into a DefaultArgoScanResult, records
 * it in scanResults and then passes it on. connect reads that map, so scanning first decides which
 * address type and device type a connect uses. scanResults is the only state the two paths share,
 * and no code here removes entries, so results outlive stopScan and later scans only overwrite
 * them. Adapter and connector failures map to API types: IllegalStateException on start, true on a
 * failed stop, ArgoDeviceIoException for a runtime failure while connecting.
 */
package com.valmerel.droid.argo.sdk.internal;

import com.valmerel.droid.argo.sdk.api.ArgoSdkMgr;
import com.valmerel.droid.argo.sdk.api.device.ArgoDevice;
import com.valmerel.droid.argo.sdk.api.device.ArgoDeviceConnectionSettings;
import com.valmerel.droid.argo.sdk.api.device.ArgoDeviceIoException;
import com.valmerel.droid.argo.sdk.api.device.ArgoDeviceIoFailureCode;
import com.valmerel.droid.argo.sdk.api.model.ArgoModelMgr;
import com.valmerel.droid.argo.sdk.api.model.device.ArgoDeviceAddress;
import com.valmerel.droid.argo.sdk.api.model.device.ArgoDeviceSystemState;
import com.valmerel.droid.argo.sdk.api.model.device.ArgoDeviceType;
import com.valmerel.droid.argo.sdk.api.scan.ArgoScanListener;
import com.valmerel.droid.argo.sdk.api.scan.ArgoScanResult;
import com.valmerel.droid.argo.sdk.internal.device.impl.SbtArgoDeviceConnector;
import com.valmerel.droid.argo.sdk.internal.model.device.IArgoSbtDeviceModelAdapter;
import com.valmerel.droid.argo.sdk.internal.model.device.impl.BtArgoDeviceAddress;
import com.valmerel.droid.argo.sdk.internal.model.device.impl.BtArgoDeviceAddressFactory;
import com.valmerel.iclc.model.core.pojo.AbstractSimplePojo;
import com.valmerel.iclc.utils.lang.ArgUtils;
import com.valmerel.io.btle.api.BtleDeviceScanResult;
import com.valmerel.io.btle.api.IBtleAdapter;
import com.valmerel.io.btle.api.IBtleScanListener;
import com.valmerel.io.btle.api.core.BtDeviceAddress;
import com.valmerel.io.btle.api.exception.BtleAdapterException;

import java.time.DateTimeException;
import java.time.ZoneId;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The SDK manager. Scans with the BTLE adapter; an advert the device model adapter doesn't decode
 * is dropped. Connects on the calling thread. A hex string gives an address without its type, so
 * a connect takes the address type and the device type from the last scan result of the same
 * address; an address not scanned is connected as given, as a {@link #DEFAULT_DEVICE_TYPE} device.
 */
final class DefaultArgoSdkMgr implements ArgoSdkMgr {

    /**
     * Package-visible; connect uses it when no scan result for the address is on record.
     */
    static final ArgoDeviceType DEFAULT_DEVICE_TYPE = ArgoDeviceType.ARIES;

    private final ArgoModelMgr modelMgr;
    private final IArgoSbtDeviceModelAdapter deviceModelAdapter;
    private final IBtleAdapter btleAdapter;
    private final SbtArgoDeviceConnector connector;
    private final BtArgoDeviceAddressFactory addressFactory = new BtArgoDeviceAddressFactory();
    /**
     * Keyed by the bare BtDeviceAddress, without its type, so an address parsed from a hex string
     * finds the entry of the same device. A newer advert replaces the older result. A
     * ConcurrentHashMap lets the scan callback and connect use it from different threads.
     */
    private final Map<BtDeviceAddress, ArgoScanResult> scanResults = new ConcurrentHashMap<>();

    DefaultArgoSdkMgr(final ArgoModelMgr modelMgr, final IArgoSbtDeviceModelAdapter deviceModelAdapter, final IBtleAdapter btleAdapter,
            final SbtArgoDeviceConnector connector) throws IllegalArgumentException {
        // All four collaborators are required; a null one is refused here rather than at first
        // use.
        ArgUtils.assertNotNull(modelMgr);
        ArgUtils.assertNotNull(deviceModelAdapter);
        ArgUtils.assertNotNull(btleAdapter);
        ArgUtils.assertNotNull(connector);
        this.modelMgr = modelMgr;
        this.deviceModelAdapter = deviceModelAdapter;
        this.btleAdapter = btleAdapter;
        this.connector = connector;
    }

    @Override
    public final ArgoModelMgr getModelMgr() {
        return modelMgr;
    }

    @Override
    public final void startScan(final ArgoScanListener listener) throws IllegalArgumentException, IllegalStateException {
        // A null listener fails before the adapter starts scanning.
        ArgUtils.assertNotNull(listener);
        try {
            btleAdapter.startAsyncScan(new IBtleScanListener() {
                // Start and stop events are ignored, so a scan that ends by itself is not reported
                // to the ArgoScanListener.
                @Override
                public void onBtScanStarted() {
                }

                @Override
                public void onBtScanStopped() {
                }

                @Override
                public void onBtDeviceFound(final BtleDeviceScanResult scanResult) {
                    final ArgoScanResult result = toScanResult(scanResult);
                    if (result != null) {
                        // Recorded before the listener runs, so a listener that calls connect from
                        // onScanResult already finds this result.
                        scanResults.put(scanResult.getDeviceAddress().getAddress(), result);
                        listener.onScanResult(result);
                    }
                }
            });
        } catch (final BtleAdapterException e) {
            // Any adapter failure to start becomes IllegalStateException with the cause kept, as
            // ArgoSdkMgr declares.
            throw new IllegalStateException("scan failed", e);
        }
    }

    private ArgoScanResult toScanResult(final BtleDeviceScanResult scanResult) {
        // Invalid advertising data is dropped before decoding; the null return tells the callback
        // to skip it.
        if (!scanResult.getAdvData().isValid()) {
            return null;
        }
        final IArgoSbtDeviceModelAdapter.AdvertData advert;
        try {
            // The decoder reads the advert's 16-bit service UUID values; an advert it rejects with
            // IllegalArgumentException is dropped like an invalid one.
            advert = deviceModelAdapter.decodeAdvert(scanResult.getAdvData().getServiceUuid16ValueArr());
        } catch (final IllegalArgumentException e) {
            return null;
        }
        // The RSSI is boxed and may be null, in which case it is reported as 0; the device name is
        // passed as given and may be null.
        final Integer rssi = scanResult.getRssi();
        return new DefaultArgoScanResult(scanResult.getAdvData().getDeviceName(), addressFactory.create(scanResult.getDeviceAddress()), rssi != null ? rssi : 0,
                advert.getDeviceType(), advert.getSystemState());
    }

    /**
     * The scan ends even when the adapter fails to stop it.
     */
    @Override
    public final boolean stopScan() {
        try {
            return btleAdapter.stopAsyncScan();
        } catch (final BtleAdapterException e) {
            // The caller cannot tell this case from a stop that succeeded.
            return true;
        }
    }

    /**
     * With time-zone sync, a null or empty custom zone name means the phone's zone.
     *
     * @throws IllegalArgumentException - not an address of this SDK, or an unknown zone name
     */
    @Override
    public final ArgoDevice connect(final ArgoDeviceAddress address, final ArgoDeviceConnectionSettings settings)
            throws IllegalArgumentException, ArgoDeviceIoException, InterruptedException {
        // instanceof is false for null too, so a null address also fails here, with "null" in the
        // message.
        if (!(address instanceof BtArgoDeviceAddress)) {
            throw new IllegalArgumentException("not a Bluetooth device address: " + address);
        }
        // Null settings mean the builder defaults: a 20000 ms timeout and no time-zone sync.
        final ArgoDeviceConnectionSettings s = settings != null ? settings : new ArgoDeviceConnectionSettings.Builder().build();
        final String zoneName = s.getCustomTzName();
        final ZoneId zone;
        try {
            // With sync off the zone is null whatever the name. With sync on, null or "" gives the
            // phone's zone and "Europe/Rome" gives ZoneId.of("Europe/Rome"). A malformed or
            // unknown name makes ZoneId.of throw DateTimeException. Resolving the zone first means
            // a bad name fails before any connection attempt.
            zone = !s.isSyncTzData() ? null : zoneName == null || zoneName.isEmpty() ? ZoneId.systemDefault() : ZoneId.of(zoneName);
        } catch (final DateTimeException e) {
            throw new IllegalArgumentException("unknown time zone: " + zoneName, e);
        }
        // The lookup drops the address type, matching the key scanResults is filled with.
        final ArgoScanResult scanned = scanResults.get(((BtArgoDeviceAddress) address).getBtTypedDeviceAddress().getAddress());
        // Example: an address for "AA:BB:CC:DD:EE:01" that a scan saw as a LIBRA connects with the
        // scanned address and LIBRA; never scanned, it connects with the caller's address and
        // ARIES.
        final BtArgoDeviceAddress target = (BtArgoDeviceAddress) (scanned != null ? scanned.getDeviceAddress() : address);
        final ArgoDeviceType type = scanned != null ? scanned.getDeviceType() : DEFAULT_DEVICE_TYPE;
        try {
            // The zone is null exactly when time-zone sync is off.
            return connector.connect(target, type, s.getConnectTimeoutMs(), zone);
        } catch (final RuntimeException e) {
            // Only runtime failures are wrapped, as INTERNAL_ERROR with the cause kept; checked
            // exceptions from the connector pass through unchanged.
            throw new ArgoDeviceIoException(ArgoDeviceIoFailureCode.INTERNAL_ERROR, "connect failed", e);
        }
    }

    /**
     * Immutable holder of one decoded advert, built only by toScanResult.
     */
    private static final class DefaultArgoScanResult extends AbstractSimplePojo implements ArgoScanResult {

        private final String deviceName;
        private final ArgoDeviceAddress deviceAddress;
        private final int rssi;
        private final ArgoDeviceType deviceType;
        private final ArgoDeviceSystemState deviceSystemState;

        DefaultArgoScanResult(final String deviceName, final ArgoDeviceAddress deviceAddress, final int rssi, final ArgoDeviceType deviceType,
                final ArgoDeviceSystemState deviceSystemState) {
            this.deviceName = deviceName;
            this.deviceAddress = deviceAddress;
            this.rssi = rssi;
            this.deviceType = deviceType;
            this.deviceSystemState = deviceSystemState;
        }

        @Override
        public final String getDeviceName() {
            return deviceName;
        }

        @Override
        public final ArgoDeviceAddress getDeviceAddress() {
            return deviceAddress;
        }

        /** 0 when the scan gave none. */
        @Override
        public final int getRssi() {
            return rssi;
        }

        @Override
        public final ArgoDeviceType getDeviceType() {
            return deviceType;
        }

        @Override
        public final ArgoDeviceSystemState getDeviceSystemState() {
            return deviceSystemState;
        }
    }
}
