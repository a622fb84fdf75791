/*
 * Wraps one Android Bluetooth adapter for scanning and for creating SLIP client connections. The
 * scan state is the scanCallback field, guarded by this object's monitor. startAsyncScan sets it;
 * ScanListenerCallback.stopped clears it and sends the single stop event, whether the scan ends
 * through stopAsyncScan, a failed start or a scan failure reported by Android. Results become scan
 * results through toScanResult only while their callback is still the active one.
 */
package com.valmerel.io.btle.droid;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.os.Build;
import android.os.SystemClock;

import com.valmerel.iclc.utils.lang.ArgUtils;
import com.valmerel.iclc.utils.lang.string.HexStringUtils;
import com.valmerel.io.btle.api.BtleDeviceScanResult;
import com.valmerel.io.btle.api.IBtleAdapter;
import com.valmerel.io.btle.api.IBtleScanListener;
import com.valmerel.io.btle.api.IBtleSlipClientConnection;
import com.valmerel.io.btle.api.core.BtDeviceAddress;
import com.valmerel.io.btle.api.core.BtTypedDeviceAddress;
import com.valmerel.io.btle.api.core.BtleSlipClientConnectionSettings;
import com.valmerel.io.btle.api.core.EBtDeviceAddressType;
import com.valmerel.io.btle.api.exception.BtleAdapterException;

import java.util.Locale;

/**
 * BTLE adapter over Android's {@link BluetoothAdapter}. Scans with {@link BluetoothLeScanner}, no
 * filters and no report delay (every advert is reported at once, never in batches); one scan at a
 * time.
 */
final class DroidBtleAdapter implements IBtleAdapter {

	private final Context context;
	private final BluetoothAdapter adapter;
	/**
	 * The running scan's callback, null when not scanning.
	 */
	private ScanListenerCallback scanCallback;

	DroidBtleAdapter(final Context context, final BluetoothAdapter adapter) {
		this.context = context;
		this.adapter = adapter;
	}

	@Override
	public final boolean isEnabled() {
		return adapter.isEnabled();
	}

	@Override
	public final synchronized boolean isScanning() {
		return scanCallback != null;
	}

	@Override
	public final synchronized boolean canStartAsyncScan() {
		// Scanning needs the adapter switched on and a scanner; getBluetoothLeScanner returns null
		// while Bluetooth is off.
		return scanCallback == null && adapter.isEnabled() && adapter.getBluetoothLeScanner() != null;
	}

	@Override
	public final synchronized void startAsyncScan(final IBtleScanListener scanListener) throws IllegalArgumentException, IllegalStateException, BtleAdapterException {
		ArgUtils.assertNotNull(scanListener);
		if (!canStartAsyncScan()) {
			throw new IllegalStateException("can't start scanning");
		}
		final ScanListenerCallback callback = new ScanListenerCallback(scanListener);
		// Set before startScan: results may be delivered inside it.
		scanCallback = callback;
		// The listener hears of the start before startScan. If starting then fails, stopped() in
		// the catch sends the stop event, so every reported start is followed by a stop.
		scanListener.onBtScanStarted();
		try {
			final ScanSettings settings = new ScanSettings.Builder().setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY).build();
			adapter.getBluetoothLeScanner().startScan(null, settings, callback);
		} catch (RuntimeException e) {
			// SecurityException without permission, IllegalStateException when the adapter is off
			callback.stopped();
			throw new BtleAdapterException("failed to start scanning", e);
		}
	}

	@Override
	public final synchronized boolean stopAsyncScan() throws BtleAdapterException {
		final ScanListenerCallback callback = scanCallback;
		if (callback == null) {
			// Nothing is running: false is returned and no event is sent.
			return false;
		}
		try {
			final BluetoothLeScanner scanner = adapter.getBluetoothLeScanner();
			// With Bluetooth off there is no scanner to call, yet the scan still counts as stopped
			// and true is returned.
			if (scanner != null) {
				scanner.stopScan(callback);
			}
		} catch (RuntimeException e) {
			throw new BtleAdapterException("failed to stop scanning", e);
		} finally {
			// This runs even when stopScan throws, so the state is always cleared and the listener
			// told. stopped takes this monitor again, which the thread already holds.
			callback.stopped();
		}
		return true;
	}

	@Override
	public final IBtleSlipClientConnection createSlipClientConnection(final BtleSlipClientConnectionSettings settings) throws IllegalArgumentException, BtleAdapterException {
		ArgUtils.assertNotNull(settings);
		return new DroidBtleSlipClientConnection(context, adapter, settings);
	}

	/**
	 * The device of a typed address; on API 33+ with its address type.
	 */
	static BluetoothDevice getRemoteDevice(final BluetoothAdapter adapter, final BtTypedDeviceAddress address) {
		// Android's address lookups accept only upper-case hex digits.
		final String addr = address.getAddress().toString().toUpperCase(Locale.ROOT);
		if (Build.VERSION.SDK_INT >= 33) {
			final boolean random = address.getType() == EBtDeviceAddressType.RANDOM;
			return adapter.getRemoteLeDevice(addr, random ? BluetoothDevice.ADDRESS_TYPE_RANDOM : BluetoothDevice.ADDRESS_TYPE_PUBLIC);
		}
		return adapter.getRemoteDevice(addr);
	}

	/**
	 * The address type is readable from API 35 on; before, PUBLIC is assumed.
	 */
	static BtleDeviceScanResult toScanResult(final ScanResult result) {
		final BluetoothDevice device = result.getDevice();
		final boolean random = Build.VERSION.SDK_INT >= 35 && device.getAddressType() == BluetoothDevice.ADDRESS_TYPE_RANDOM;
		final BtTypedDeviceAddress address = new BtTypedDeviceAddress(random ? EBtDeviceAddressType.RANDOM : EBtDeviceAddressType.PUBLIC,
				new BtDeviceAddress(HexStringUtils.hexStringToByteArr(device.getAddress(), 6)));
		final ScanRecord record = result.getScanRecord();
		// A missing record gives empty bytes, which parse as valid data with no name and no UUIDs.
		final byte[] advBytes = record != null && record.getBytes() != null ? record.getBytes() : new byte[0];
		// The result's time is elapsed-realtime based; this makes it Unix time.
		final long timestampMs = System.currentTimeMillis() - SystemClock.elapsedRealtime() + result.getTimestampNanos() / 1000000L;
		return new BtleDeviceScanResult(address, DefaultBtleAdvData.parse(advBytes), result.getRssi(), timestampMs);
	}

	private final class ScanListenerCallback extends ScanCallback {

		private final IBtleScanListener listener;

		ScanListenerCallback(final IBtleScanListener listener) {
			this.listener = listener;
		}

		/**
		 * Ends this scan once: clears the adapter's state and tells the listener.
		 */
		final void stopped() {
			synchronized (DroidBtleAdapter.this) {
				// Only the active callback clears the state. A second call, or a late call from a
				// replaced scan, therefore neither ends a newer scan nor repeats the stop event.
				if (scanCallback != this) {
					return;
				}
				scanCallback = null;
			}
			// The listener is called outside this block's lock, although a call through
			// stopAsyncScan still holds the adapter's monitor.
			listener.onBtScanStopped();
		}

		private boolean isActive() {
			synchronized (DroidBtleAdapter.this) {
				return scanCallback == this;
			}
		}

		@Override
		public final void onScanResult(final int callbackType, final ScanResult result) {
			// Drops results that arrive after this scan was stopped or replaced.
			if (isActive()) {
				listener.onBtDeviceFound(toScanResult(result));
			}
		}

		@Override
		public final void onScanFailed(final int errorCode) {
			// A failed scan ends this scan locally; no stopScan call is made.
			stopped();
		}
	}
}
