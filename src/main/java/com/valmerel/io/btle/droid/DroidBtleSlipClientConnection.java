/*
 * Runs a SLIP link over a GATT connection. Every GATT callback status goes into the results queue,
 * and every output notification goes into the received queue. Each connect step and each chunk
 * write starts one operation, then takes one status from results, so operations run one after
 * another. connected, gatt and mtu are volatile because callbacks and the transfer handler read
 * them outside the monitor that guards connect, disconnect and getTransferHandler. A successful
 * connect creates a new SlipTransferHandler, which reads from received and writes through gatt.
 */
package com.valmerel.io.btle.droid;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.BluetoothStatusCodes;
import android.content.Context;
import android.os.Build;

import com.valmerel.iclc.io.conn.exception.ConnectFailedException;
import com.valmerel.iclc.io.transfer.raw.IRawDataTransferHandler;
import com.valmerel.iclc.io.transfer.raw.IRawPacket;
import com.valmerel.iclc.io.transfer.raw.impl.RawPacketFactory;
import com.valmerel.iclc.io.transfer.raw.slip.impl.AbstractSlipIoDataTransferHandler;
import com.valmerel.iclc.io.transfer.raw.slip.impl.DefaultSlipInputDataProcessor;
import com.valmerel.iclc.io.transfer.raw.slip.impl.DefaultSlipOutputDataProcessor;
import com.valmerel.iclc.utils.lang.array.UBytes;
import com.valmerel.iclc.utils.time.DefaultTimeoutFactory;
import com.valmerel.iclc.utils.time.DefaultUnixTimestampProvider;
import com.valmerel.io.btle.api.IBtleSlipClientConnection;
import com.valmerel.io.btle.api.core.BtUuid;
import com.valmerel.io.btle.api.core.BtleGattEpAddress;
import com.valmerel.io.btle.api.core.BtleSlipClientConnectionSettings;
import com.valmerel.io.btle.api.core.BtleSlipClientGattConfiguration;
import com.valmerel.io.btle.api.exception.BtleSlipClientNotConnectedException;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.util.Arrays;
import java.util.Queue;
import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * GATT client of a SLIP device ({@link BtleSlipClientGattConfiguration}). connect() opens the GATT
 * connection over LE, discovers the services, enables the notifications of the output and extra
 * output characteristics and requests a larger MTU, all within the settings' connect timeout
 * (retried once when the settings say so). The transfer handler writes the SLIP bytes to the input
 * characteristic in writes of at most MTU - 3 bytes, each awaited, and reads the output
 * characteristic's notifications; each extra output notification becomes one raw packet in the
 * settings' OOB queue.
 * <p>
 * GATT callbacks come on any thread, or (Robolectric) synchronously inside the call that causes
 * them: every wait is a queue set up before the call, never a looper. connect() and send() block:
 * call them off the main thread on a device.
 */
final class DroidBtleSlipClientConnection implements IBtleSlipClientConnection {

	/**
	 * The standard Client Characteristic Configuration Descriptor; writing it on the peripheral
	 * turns notifications on.
	 */
	private static final UUID CCCD_UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
	/**
	 * The largest ATT MTU Android lets a client request.
	 */
	private static final int REQUESTED_MTU = 517;
	/**
	 * The ATT MTU every LE link starts with, kept when no larger one is agreed.
	 */
	private static final int DEFAULT_MTU = 23;
	/**
	 * Wait for one chunk's write callback.
	 */
	private static final long WRITE_TIMEOUT_MS = 5000;
	/** Queued in place of a status when a wait times out or the link goes down. */
	private static final int NO_STATUS = -1;

	private final Context context;
	private final BluetoothAdapter adapter;
	private final BtleSlipClientConnectionSettings settings;
	private final BtleGattEpAddress remoteAddress;
	private final RawPacketFactory packetFactory = new RawPacketFactory();
	private final GattCallback callback = new GattCallback();
	/** Statuses of the pending GATT operation's callbacks. */
	private final BlockingQueue<Integer> results = new LinkedBlockingQueue<>();
	/** Values of the output characteristic's notifications. */
	private final BlockingQueue<byte[]> received = new LinkedBlockingQueue<>();

	/**
	 * Null while not connected. closeGatt nulls it before releasing it, so a send in progress sees
	 * null and stops.
	 */
	private volatile BluetoothGatt gatt;
	private volatile boolean connected;
	/**
	 * Agreed ATT MTU. Only a successful onMtuChanged sets it, and each connect attempt resets it
	 * to 23.
	 */
	private volatile int mtu = DEFAULT_MTU;
	/**
	 * Characteristic that the transfer handler writes to; found during connectOnce.
	 */
	private BluetoothGattCharacteristic inputCharacteristic;
	private SlipTransferHandler transferHandler;

	DroidBtleSlipClientConnection(final Context context, final BluetoothAdapter adapter, final BtleSlipClientConnectionSettings settings) {
		this.context = context;
		this.adapter = adapter;
		this.settings = settings;
		this.remoteAddress = new BtleGattEpAddress(settings.getDeviceAddress());
	}

	@Override
	public final synchronized void connect() throws ConnectFailedException, InterruptedException {
		// Already connected: nothing is done, and the current transfer handler stays.
		if (connected) {
			return;
		}
		try {
			connectOnce();
		} catch (ConnectFailedException e) {
			if (!settings.isRetryOnConnectionFailure()) {
				throw e;
			}
			// At most one retry, with a fresh deadline computed inside connectOnce; if it fails,
			// that failure reaches the caller. An interrupt is never retried.
			connectOnce();
		}
	}

	private void connectOnce() throws ConnectFailedException, InterruptedException {
		// One deadline covers every step. With a 10,000 ms timeout and 3,000 ms spent connecting,
		// discovery and the later steps share the remaining 7,000 ms.
		final long deadline = System.nanoTime() + TimeUnit.MILLISECONDS.toNanos(settings.getConnectTimeoutMs());
		final BtleSlipClientGattConfiguration conf = settings.getGattConfiguration();
		// Without this, statuses and notifications left over from an earlier attempt or connection
		// would be taken as answers to this one.
		results.clear();
		received.clear();
		mtu = DEFAULT_MTU;
		try {
			final BluetoothDevice device = DroidBtleAdapter.getRemoteDevice(adapter, settings.getDeviceAddress());
			gatt = device.connectGatt(context, false, callback, BluetoothDevice.TRANSPORT_LE);
			// A null gatt fails at once with status -1, without waiting.
			awaitSuccess(gatt != null, deadline, "connection");
			// discoverServices starts only after the connection status has been taken, so each
			// operation begins after the previous one has answered.
			awaitSuccess(gatt.discoverServices(), deadline, "service discovery");
			final BluetoothGattService service = gatt.getService(conf.getServiceUuid().getUuid128());
			if (service == null) {
				throw new ConnectFailedException("service not found: " + conf.getServiceUuid());
			}
			// The input characteristic needs no notifications; it is only written to.
			inputCharacteristic = getCharacteristic(service, conf.getInputCharacteristicUuid());
			enableNotifications(getCharacteristic(service, conf.getOutputCharacteristicUuid()), deadline);
			enableNotifications(getCharacteristic(service, conf.getExtraOutputCharacteristicUuid()), deadline);
			// A refused MTU request keeps the default MTU.
			if (gatt.requestMtu(REQUESTED_MTU)) {
				// The status is not checked. A failure or timeout here still lets the connection
				// succeed, with the MTU left at 23 unless onMtuChanged reported success.
				await(deadline);
			}
		} catch (ConnectFailedException | InterruptedException e) {
			// Releases a half-open GATT connection before the failure reaches connect, which may
			// retry.
			closeGatt();
			throw e;
		} catch (RuntimeException e) {
			// e.g. SecurityException without the connect permission
			closeGatt();
			// Wrapped as ConnectFailedException so that connect's retry covers it too.
			throw new ConnectFailedException("connection failed", e);
		}
		// The handler and the flag are set only after every step has succeeded, with connected set
		// last, so getTransferHandler never returns a handler for a half-built connection.
		transferHandler = new SlipTransferHandler();
		connected = true;
	}

	private static BluetoothGattCharacteristic getCharacteristic(final BluetoothGattService service, final BtUuid uuid) throws ConnectFailedException {
		final BluetoothGattCharacteristic characteristic = service.getCharacteristic(uuid.getUuid128());
		if (characteristic == null) {
			throw new ConnectFailedException("characteristic not found: " + uuid);
		}
		return characteristic;
	}

	@SuppressWarnings("deprecation")
	private void enableNotifications(final BluetoothGattCharacteristic characteristic, final long deadline) throws ConnectFailedException, InterruptedException {
		final BluetoothGattDescriptor cccd = characteristic.getDescriptor(CCCD_UUID);
		// setCharacteristicNotification only routes notifications to this client; the CCCD write
		// below asks the peripheral to send them.
		if (cccd == null || !gatt.setCharacteristicNotification(characteristic, true)) {
			throw new ConnectFailedException("no notifications: " + characteristic.getUuid());
		}
		final byte[] value = BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE;
		final boolean started;
		// From API 33 the value is passed with the call, which returns a status code. Before that,
		// the value is stored on the descriptor and the call returns a boolean.
		if (Build.VERSION.SDK_INT >= 33) {
			started = gatt.writeDescriptor(cccd, value) == BluetoothStatusCodes.SUCCESS;
		} else {
			cccd.setValue(value);
			started = gatt.writeDescriptor(cccd);
		}
		awaitSuccess(started, deadline, "enabling notifications");
	}

	private void awaitSuccess(final boolean started, final long deadline, final String what) throws ConnectFailedException, InterruptedException {
		// An operation that did not start gives NO_STATUS without waiting, so the error message
		// shows status -1.
		final int status = started ? await(deadline) : NO_STATUS;
		if (status != BluetoothGatt.GATT_SUCCESS) {
			throw new ConnectFailedException(what + " failed (status " + status + ")");
		}
	}

	/**
	 * The next callback status, NO_STATUS past the deadline (System.nanoTime()).
	 */
	private int await(final long deadline) throws InterruptedException {
		// The timeout is clamped at 0. Past the deadline, poll still returns a status that is
		// already queued, and otherwise returns null at once.
		final Integer status = results.poll(Math.max(0L, deadline - System.nanoTime()), TimeUnit.NANOSECONDS);
		return status != null ? status : NO_STATUS;
	}

	@Override
	public final synchronized void disconnect() {
		// connected is cleared first, so a receive that finds the queue empty now throws instead
		// of returning 0.
		connected = false;
		transferHandler = null;
		closeGatt();
	}

	private void closeGatt() {
		final BluetoothGatt g = gatt;
		// Cleared before release, so sends see null and later calls never close the same object
		// twice.
		gatt = null;
		if (g != null) {
			try {
				g.disconnect();
				g.close();
			} catch (RuntimeException e) {
				// nothing left to release
			}
		}
	}

	@Override
	public final boolean isConnected() {
		// This also turns false when the link drops, through onConnectionStateChange, without
		// disconnect being called.
		return connected;
	}

	@Override
	public final synchronized IRawDataTransferHandler getTransferHandler() throws BtleSlipClientNotConnectedException {
		if (!connected) {
			throw new BtleSlipClientNotConnectedException();
		}
		return transferHandler;
	}

	private final class GattCallback extends BluetoothGattCallback {

		@Override
		public final void onConnectionStateChange(final BluetoothGatt g, final int status, final int newState) {
			// Any state other than a successful connect, including a later link loss, counts as
			// down.
			final boolean up = status == BluetoothGatt.GATT_SUCCESS && newState == BluetoothProfile.STATE_CONNECTED;
			if (!up) {
				connected = false;
			}
			// A down state queues NO_STATUS, so a wait in progress, such as a chunk write, fails
			// at once instead of running to its timeout.
			results.offer(up ? BluetoothGatt.GATT_SUCCESS : NO_STATUS);
		}

		@Override
		public final void onServicesDiscovered(final BluetoothGatt g, final int status) {
			results.offer(status);
		}

		@Override
		public final void onDescriptorWrite(final BluetoothGatt g, final BluetoothGattDescriptor descriptor, final int status) {
			results.offer(status);
		}

		@Override
		public final void onMtuChanged(final BluetoothGatt g, final int newMtu, final int status) {
			if (status == BluetoothGatt.GATT_SUCCESS) {
				// A failed change keeps the previous MTU.
				mtu = newMtu;
			}
			results.offer(status);
		}

		@Override
		public final void onCharacteristicWrite(final BluetoothGatt g, final BluetoothGattCharacteristic characteristic, final int status) {
			results.offer(status);
		}

		/** Before API 33 only this form is called. */
		@Override
		@SuppressWarnings("deprecation")
		public final void onCharacteristicChanged(final BluetoothGatt g, final BluetoothGattCharacteristic characteristic) {
			// Forwards to the API 33 form, passing the characteristic's current value.
			onCharacteristicChanged(g, characteristic, characteristic.getValue());
		}

		@Override
		public final void onCharacteristicChanged(final BluetoothGatt g, final BluetoothGattCharacteristic characteristic, final byte[] value) {
			final BtleSlipClientGattConfiguration conf = settings.getGattConfiguration();
			final UUID uuid = characteristic.getUuid();
			if (value == null) {
				return;
			}
			if (uuid.equals(conf.getOutputCharacteristicUuid().getUuid128())) {
				// Copied so that a later change to the callback's array cannot alter the queued
				// notification.
				received.offer(value.clone());
			} else if (uuid.equals(conf.getExtraOutputCharacteristicUuid().getUuid128())) {
				final Queue<IRawPacket> oobQueue = settings.getOobNotifQueue();
				// Without an OOB queue in the settings, extra output notifications are dropped;
				// notifications from any other characteristic are always ignored.
				if (oobQueue != null) {
					oobQueue.offer(packetFactory.createPacket(remoteAddress, null, UBytes.create(value)));
				}
			}
		}
	}

	private final class SlipTransferHandler extends AbstractSlipIoDataTransferHandler {

		/** The notification being read and the offset of its next byte. */
		private byte[] pending;
		private int pendingOffset;

		SlipTransferHandler() {
			super(new DefaultSlipInputDataProcessor(), new DefaultSlipOutputDataProcessor(), new DefaultTimeoutFactory(new DefaultUnixTimestampProvider()));
		}

		@Override
		protected final int doReceiveRawBytes(final byte[] buffer) throws InterruptedException, IOException {
			// A notification that is fully read, or missing, is replaced by the next queued one;
			// poll does not block.
			if (pending == null || pendingOffset == pending.length) {
				pending = received.poll();
				pendingOffset = 0;
				if (pending == null) {
					if (!connected) {
						// Notifications queued before the link went down are still returned first;
						// only an empty queue on a closed link throws.
						throw new BtleSlipClientNotConnectedException();
					}
					// 0 tells the caller that no bytes are available yet.
					return 0;
				}
			}
			// One call returns bytes from one notification only. A 30-byte notification read into
			// a 16-byte buffer gives 16, then 14, and only then the next notification.
			final int count = Math.min(buffer.length, pending.length - pendingOffset);
			System.arraycopy(pending, pendingOffset, buffer, 0, count);
			pendingOffset += count;
			return count;
		}

		@Override
		protected final void doSendRawData(final byte[] buffer) throws IOException {
			// Three bytes of each ATT write carry the opcode and handle. MTU 23 gives 20-byte
			// chunks, so 45 bytes go out as 20, 20 and 5. An empty buffer writes nothing, and the
			// MTU is read once per call.
			final int chunkSize = mtu - 3;
			try {
				for (int offset = 0; offset < buffer.length; offset += chunkSize) {
					final byte[] chunk = Arrays.copyOfRange(buffer, offset, Math.min(buffer.length, offset + chunkSize));
					final BluetoothGatt g = gatt;
					// Checked before each chunk, so a link lost between chunks stops the send.
					if (!connected || g == null) {
						throw new BtleSlipClientNotConnectedException();
					}
					// Drops stale statuses, such as one that arrived after an earlier wait timed
					// out, so the awaited status belongs to this write.
					results.clear();
					// Each chunk gets its own 5 s wait, and the next chunk starts only after this
					// one's callback.
					final int status = write(g, chunk) ? await(System.nanoTime() + TimeUnit.MILLISECONDS.toNanos(WRITE_TIMEOUT_MS)) : NO_STATUS;
					if (status != BluetoothGatt.GATT_SUCCESS) {
						throw new IOException("write failed (status " + status + ")");
					}
				}
			} catch (InterruptedException e) {
				// The interrupt flag is set again, and the interrupt is reported as the
				// IOException subtype this method may throw.
				Thread.currentThread().interrupt();
				throw new InterruptedIOException("write interrupted");
			}
		}

		@SuppressWarnings("deprecation")
		private boolean write(final BluetoothGatt g, final byte[] chunk) {
			final BluetoothGattCharacteristic characteristic = inputCharacteristic;
			// From API 33 the chunk is passed with the call. Before that, it is first stored on
			// the shared characteristic object. Either way, the characteristic's own write type is
			// used.
			if (Build.VERSION.SDK_INT >= 33) {
				return g.writeCharacteristic(characteristic, chunk, characteristic.getWriteType()) == BluetoothStatusCodes.SUCCESS;
			}
			characteristic.setValue(chunk);
			return g.writeCharacteristic(characteristic);
		}
	}
}
