package com.valmerel.io.btle.droid;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;

import com.valmerel.iclc.utils.lang.ArgUtils;
import com.valmerel.io.btle.api.IBtleAdapter;
import com.valmerel.io.btle.api.IBtleManager;

/**
 * BTLE manager over Android's {@link BluetoothManager}: one adapter object for the device's
 * Bluetooth adapter, none when the device has no adapter.
 */
public final class DroidBtleManager implements IBtleManager {

	private final IBtleAdapter defaultAdapter;

	public DroidBtleManager(final Context context) throws IllegalArgumentException {
		ArgUtils.assertNotNull(context);
		// Null when the device offers no Bluetooth service; getDefaultAdapter then returns null.
		final BluetoothManager manager = context.getSystemService(BluetoothManager.class);
		final BluetoothAdapter adapter = manager != null ? manager.getAdapter() : null;
		// The application context, so adapters and connections do not keep a shorter-lived context
		// such as an activity alive.
		this.defaultAdapter = adapter != null ? new DroidBtleAdapter(context.getApplicationContext(), adapter) : null;
	}

	@Override
	public final IBtleAdapter getDefaultAdapter() {
		return defaultAdapter;
	}
}
