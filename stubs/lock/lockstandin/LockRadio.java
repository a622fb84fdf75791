// Stand-in for the smart lock's radio (a device, not part of the app): a BLE peripheral on
// Robolectric's Bluetooth shadows.
package lockstandin;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattServer;
import android.bluetooth.BluetoothGattServerCallback;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.os.SystemClock;

import com.valmerel.iclc.io.transfer.raw.slip.impl.DefaultSlipInputDataProcessor;
import com.valmerel.iclc.io.transfer.raw.slip.impl.DefaultSlipOutputDataProcessor;
import com.valmerel.iclc.utils.lang.array.UBytes;
import com.valmerel.io.btle.api.core.BtUuid;
import com.valmerel.io.btle.api.core.BtleSlipClientGattConfiguration;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothGatt;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.UUID;

/**
 * The lock's radio: advertises (name, 16-bit service UUIDs) with a random static address, accepts
 * the app's GATT connection (service and 4 characteristics of BtleSlipClientGattConfiguration),
 * SLIP-decodes what the app writes to the input characteristic, hands each packet to the packet
 * handler and notifies the SLIP-encoded replies on the output characteristic in MTU - 3 byte chunks.
 * <p>
 * The shadows route no data between a GATT client and a server, so a connection interceptor wraps the
 * app's callback: each write goes to this radio's GATT server, notifications go straight to the app's
 * callback. All runs synchronously on the calling thread.
 */
public final class LockRadio {

	private static final UUID CCCD_UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

	private final String address;
	private final LockPacketHandler packetHandler;
	private final Context context = RuntimeEnvironment.getApplication();
	private final BluetoothManager manager = context.getSystemService(BluetoothManager.class);
	private final BluetoothAdapter adapter = manager.getAdapter();
	private final BluetoothDevice device;
	private final BluetoothGattService service;
	private final BluetoothGattCharacteristic input;
	private final BluetoothGattCharacteristic output;
	private final BluetoothGattCharacteristic extraOutput;
	private final DefaultSlipInputDataProcessor slipInput = new DefaultSlipInputDataProcessor();
	private final DefaultSlipOutputDataProcessor slipOutput = new DefaultSlipOutputDataProcessor();

	private BluetoothGattServer server;
	/** The app's connection and callback, null when not connected. */
	private BluetoothGatt gatt;
	private BluetoothGattCallback appCallback;
	private int mtu;
	private int requestId;

	public LockRadio(final String address, final LockPacketHandler packetHandler) {
		this.address = address;
		this.packetHandler = packetHandler;
		this.device = adapter.getRemoteLeDevice(address, BluetoothDevice.ADDRESS_TYPE_RANDOM);
		final BtleSlipClientGattConfiguration conf = BtleSlipClientGattConfiguration.DEFAULT;
		this.service = new BluetoothGattService(conf.getServiceUuid().getUuid128(), BluetoothGattService.SERVICE_TYPE_PRIMARY);
		this.input = addCharacteristic(conf.getInputCharacteristicUuid(), false);
		this.output = addCharacteristic(conf.getOutputCharacteristicUuid(), true);
		addCharacteristic(conf.getExtraInputCharacteristicUuid(), false);
		this.extraOutput = addCharacteristic(conf.getExtraOutputCharacteristicUuid(), true);
	}

	private BluetoothGattCharacteristic addCharacteristic(final BtUuid uuid, final boolean notifying) {
		final BluetoothGattCharacteristic c = new BluetoothGattCharacteristic(uuid.getUuid128(),
				notifying ? BluetoothGattCharacteristic.PROPERTY_NOTIFY : BluetoothGattCharacteristic.PROPERTY_WRITE,
				notifying ? 0 : BluetoothGattCharacteristic.PERMISSION_WRITE);
		if (notifying) {
			c.addDescriptor(new BluetoothGattDescriptor(CCCD_UUID, BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
		}
		service.addCharacteristic(c);
		return c;
	}

	/**
	 * Enables the phone's adapter and advertises; scans already running get the advert at once. A
	 * later call advertises anew (the shadow keeps earlier adverts too).
	 */
	public void putInRange(final String name, final int... serviceUuid16Values) {
		shadowOf(adapter).setEnabled(true);
		if (server == null) {
			server = manager.openGattServer(context, new ServerCallback());
			server.addService(service);
			shadowOf(device).setGattConnectionInterceptor(this::accept);
		}
		// Every advert is seen at a fixed RSSI of -60, whereas a real radio's RSSI varies with
		// distance and surroundings.
		final ScanResult result = new ScanResult(device, ScanRecord.parseFromBytes(advert(name, serviceUuid16Values)), -60, SystemClock.elapsedRealtimeNanos());
		final BluetoothLeScanner scanner = adapter.getBluetoothLeScanner();
		shadowOf(scanner).addScanResult(result);
		for (final ScanCallback callback : new ArrayList<>(shadowOf(scanner).getScanCallbacks())) {
			callback.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result);
		}
	}

	/** AD entries: flags, complete local name, complete list of 16-bit service UUIDs (little-endian). */
	private static byte[] advert(final String name, final int[] uuids) {
		// A legacy BLE advert holds at most 31 bytes. Nothing here limits the length, so a long
		// name or many UUIDs still parse, where a real radio could not send them.
		final ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.writeBytes(new byte[] {2, 0x01, 0x06});
		final byte[] nameBytes = name.getBytes(StandardCharsets.UTF_8);
		out.write(nameBytes.length + 1);
		out.write(0x09);
		out.writeBytes(nameBytes);
		out.write(uuids.length * 2 + 1);
		out.write(0x03);
		for (final int uuid : uuids) {
			out.write(uuid);
			out.write(uuid >> 8);
		}
		return out.toByteArray();
	}

	/** Runs inside the app's connectGatt: bridges the connection and accepts it. */
	private void accept(final BluetoothGatt newGatt) {
		final ShadowBluetoothGatt shadowGatt = shadowOf(newGatt);
		gatt = newGatt;
		appCallback = shadowGatt.getGattCallback();
		mtu = 23;
		slipInput.reset();
		shadowGatt.setGattCallback(new Bridge(appCallback));
		shadowGatt.addDiscoverableService(service);
		shadowGatt.allowCharacteristicNotification(output);
		shadowGatt.allowCharacteristicNotification(extraOutput);
		shadowGatt.notifyConnection(address);
	}

	public boolean isConnected() {
		return gatt != null;
	}

	/**
	 * Notifies one unsolicited packet, as it is, on the extra output characteristic; false when the
	 * app is not connected.
	 */
	public boolean notifyExtraOutput(final UBytes packet) {
		return notifyApp(extraOutput, packet.toArray());
	}

	private boolean notifyApp(final BluetoothGattCharacteristic characteristic, final byte[] value) {
		final BluetoothGatt g = gatt;
		if (g == null) {
			return false;
		}
		characteristic.setValue(value);
		// The app's callback is called whether or not the app enabled notifications. Android
		// delivers a real notification only for a characteristic the app enabled with
		// setCharacteristicNotification.
		appCallback.onCharacteristicChanged(g, characteristic, value);
		return true;
	}

	private void onInput(final byte[] value) throws IOException {
		for (final byte b : value) {
			if (!slipInput.process(b)) {
				final UBytes packet = slipInput.getDecodedData();
				slipInput.reset();
				for (final UBytes reply : packetHandler.onPacket(packet)) {
					final byte[] slip = slipOutput.processPacket(reply);
					for (int offset = 0; offset < slip.length; offset += mtu - 3) {
						notifyApp(output, Arrays.copyOfRange(slip, offset, Math.min(slip.length, offset + mtu - 3)));
					}
				}
			}
		}
	}

	private final class ServerCallback extends BluetoothGattServerCallback {

		@Override
		public void onCharacteristicWriteRequest(final BluetoothDevice dev, final int reqId, final BluetoothGattCharacteristic characteristic,
				final boolean preparedWrite, final boolean responseNeeded, final int offset, final byte[] value) {
			if (characteristic.getUuid().equals(input.getUuid())) {
				try {
					onInput(value);
				} catch (IOException e) {
					throw new UncheckedIOException(e);
				}
			}
			if (responseNeeded) {
				server.sendResponse(dev, reqId, BluetoothGatt.GATT_SUCCESS, offset, null);
			}
		}
	}

	/** The app's callback with each write forwarded to the GATT server. */
	private final class Bridge extends BluetoothGattCallback {

		private final BluetoothGattCallback app;

		Bridge(final BluetoothGattCallback app) {
			this.app = app;
		}

		@Override
		public void onConnectionStateChange(final BluetoothGatt g, final int status, final int newState) {
			if (newState != BluetoothProfile.STATE_CONNECTED && g == gatt) {
				gatt = null;
			}
			app.onConnectionStateChange(g, status, newState);
		}

		@Override
		public void onServicesDiscovered(final BluetoothGatt g, final int status) {
			app.onServicesDiscovered(g, status);
		}

		@Override
		public void onDescriptorWrite(final BluetoothGatt g, final BluetoothGattDescriptor descriptor, final int status) {
			app.onDescriptorWrite(g, descriptor, status);
		}

		@Override
		public void onMtuChanged(final BluetoothGatt g, final int newMtu, final int status) {
			mtu = newMtu;
			app.onMtuChanged(g, newMtu, status);
		}

		@Override
		public void onCharacteristicWrite(final BluetoothGatt g, final BluetoothGattCharacteristic characteristic, final int status) {
			final byte[] value = shadowOf(g).getLatestWrittenBytes();
			// as a real peripheral, refuse a write longer than the MTU allows
			if (value.length > mtu - 3) {
				app.onCharacteristicWrite(g, characteristic, BluetoothGatt.GATT_INVALID_ATTRIBUTE_LENGTH);
				return;
			}
			// Each write reaches the server as a write request that needs a response, even one the
			// app sends without response. For such a write, a real GATT server gets responseNeeded
			// false.
			shadowOf(server).notifyOnCharacteristicWriteRequest(device, requestId++, characteristic, false, true, 0, value);
			app.onCharacteristicWrite(g, characteristic, status);
		}
	}
}
