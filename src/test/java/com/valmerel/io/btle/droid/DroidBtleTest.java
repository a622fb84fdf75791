package com.valmerel.io.btle.droid;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.valmerel.iclc.io.conn.exception.ConnectFailedException;
import com.valmerel.iclc.io.transfer.raw.IRawDataTransferHandler;
import com.valmerel.iclc.io.transfer.raw.IRawPacket;
import com.valmerel.iclc.utils.lang.array.UBytes;
import com.valmerel.iclc.utils.lang.string.HexStringUtils;
import com.valmerel.io.btle.api.BtleDeviceScanResult;
import com.valmerel.io.btle.api.IBtleAdapter;
import com.valmerel.io.btle.api.IBtleScanListener;
import com.valmerel.io.btle.api.IBtleSlipClientConnection;
import com.valmerel.io.btle.api.core.BtDeviceAddress;
import com.valmerel.io.btle.api.core.BtTypedDeviceAddress;
import com.valmerel.io.btle.api.core.BtleGattEpAddress;
import com.valmerel.io.btle.api.core.BtleSlipClientConnectionSettings;
import com.valmerel.io.btle.api.core.EBtDeviceAddressType;
import com.valmerel.io.btle.api.exception.BtleSlipClientNotConnectedException;

import lockstandin.LockRadio;
import lockstandin.StandInLock;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

@RunWith(RobolectricTestRunner.class)
public class DroidBtleTest {

	private static final BtTypedDeviceAddress LOCK_ADDRESS = new BtTypedDeviceAddress(EBtDeviceAddressType.RANDOM,
			new BtDeviceAddress(HexStringUtils.hexStringToByteArr(StandInLock.DEFAULT_ADDRESS, 6)));

	/**
	 * Every packet the lock's handler received, in order; a test checks that a long packet arrives
	 * as exactly one entry.
	 */
	private final List<UBytes> lockReceived = new ArrayList<>();
	/**
	 * Passed to every connection's settings; notifications on the lock's extra output
	 * characteristic are expected here rather than from receive.
	 */
	private final Queue<IRawPacket> oobQueue = new ConcurrentLinkedQueue<>();
	private LockRadio radio;
	private IBtleAdapter adapter;

	@Before
	public void setUp() {
		// the lock replies to each packet with the packet reversed
		radio = new StandInLock(StandInLock.DEFAULT_ADDRESS, packet -> {
			lockReceived.add(packet);
			final byte[] reply = packet.toArray();
			// Swaps bytes from both ends toward the middle; with an odd length the middle byte
			// stays put, e.g. 1 2 3 becomes 3 2 1.
			for (int i = 0; i < reply.length / 2; i++) {
				final byte b = reply[i];
				reply[i] = reply[reply.length - 1 - i];
				reply[reply.length - 1 - i] = b;
			}
			// One reply per packet, so each send can be matched with one receive.
			return Collections.singletonList(UBytes.create(reply));
		}).getRadio();
		// Advertised name and two service UUIDs, which the scan test reads back.
		radio.putInRange("ARGO-1", 0x1A2B, 0x0003);
		adapter = new DroidBtleManager(RuntimeEnvironment.getApplication()).getDefaultAdapter();
	}

	private IBtleSlipClientConnection createConnection(final BtTypedDeviceAddress address, final int timeoutMs) throws Exception {
		// Retry on failure makes an unreachable device cost two connect timeouts, which the
		// absent-device test measures.
		return adapter.createSlipClientConnection(new BtleSlipClientConnectionSettings.Builder().setDeviceAddress(address)
				.setConnectTimeoutMs(timeoutMs).setRetryOnConnectionFailure().setOobNotifQueue(oobQueue).build());
	}

	@Test
	public void scanReportsLockAndStops() throws Exception {
		final List<Object> events = new ArrayList<>();
		final IBtleScanListener listener = new IBtleScanListener() {
			@Override public void onBtScanStarted() { events.add("started"); }
			@Override public void onBtScanStopped() { events.add("stopped"); }
			@Override public void onBtDeviceFound(final BtleDeviceScanResult result) { events.add(result); }
		};
		assertTrue(adapter.canStartAsyncScan());
		adapter.startAsyncScan(listener);
		assertTrue(adapter.isScanning());
		// While a scan runs no second one may start, and trying anyway throws
		// IllegalStateException.
		assertFalse(adapter.canStartAsyncScan());
		assertThrows(IllegalStateException.class, () -> adapter.startAsyncScan(listener));

		// Both events have already arrived when startAsyncScan returns: the start and exactly one
		// found device.
		assertEquals(2, events.size());
		assertEquals("started", events.get(0));
		final BtleDeviceScanResult result = (BtleDeviceScanResult) events.get(1);
		assertEquals(LOCK_ADDRESS, result.getDeviceAddress());
		assertTrue(result.getAdvData().isValid());
		assertEquals("ARGO-1", result.getAdvData().getDeviceName());
		assertArrayEquals(new int[] {0x1A2B, 0x0003}, result.getAdvData().getServiceUuid16ValueArr());
		assertEquals(Integer.valueOf(-60), result.getRssi());

		// Stopping returns true once and sends one stopped event; a second stop returns false and
		// adds no event.
		assertTrue(adapter.stopAsyncScan());
		assertEquals("stopped", events.get(2));
		assertFalse(adapter.isScanning());
		assertFalse(adapter.stopAsyncScan());
		assertEquals(3, events.size());
	}

	@Test
	public void packetsLongerThanMtuArriveWholeBothWays() throws Exception {
		final IBtleSlipClientConnection connection = createConnection(LOCK_ADDRESS, 2000);
		// The transfer handler exists only while connected, so asking for it first throws.
		assertThrows(BtleSlipClientNotConnectedException.class, connection::getTransferHandler);
		connection.connect();
		assertTrue(radio.isConnected());
		final IRawDataTransferHandler handler = connection.getTransferHandler();
		handler.setReceiveTimeout(2000);

		// 1500 bytes including SLIP's END and ESC, several MTUs of 517 once escaped
		final byte[] data = new byte[1500];
		for (int i = 0; i < data.length; i++) {
			// i * 7 cast to a byte gives varied values; the first two are then overwritten with
			// END and ESC.
			data[i] = (byte) (i * 7);
		}
		data[0] = (byte) 0xC0;
		data[1] = (byte) 0xDB;
		handler.send(UBytes.create(data));
		// The lock got one packet equal to the whole input, so the fragments were joined before
		// its handler saw them.
		assertEquals(Collections.singletonList(UBytes.create(data)), lockReceived);
		final byte[] reply = handler.receive().toArray();
		assertEquals(data.length, reply.length);
		// The reply is the input reversed, so data[0], the END byte, comes last and byte 700 lands
		// at index 1500 - 1 - 700 = 799.
		assertEquals((byte) 0xC0, reply[reply.length - 1]);
		assertEquals(data[700], reply[reply.length - 1 - 700]);

		// an unsolicited packet on the extra output characteristic lands in the OOB queue
		assertTrue(radio.notifyExtraOutput(UBytes.create(new byte[] {1, 2, 3})));
		// poll does not wait, so the notification must already be queued when notifyExtraOutput
		// returns.
		final IRawPacket oob = oobQueue.poll();
		assertEquals(UBytes.create(new byte[] {1, 2, 3}), oob.getPayload());
		// The packet's text names the lock's GATT endpoint address, identifying where it came
		// from.
		assertTrue(oob.toString(), oob.toString().contains(new BtleGattEpAddress(LOCK_ADDRESS).toString()));

		connection.disconnect();
		assertFalse(connection.isConnected());
		assertFalse(radio.isConnected());
		// After disconnect the handler is unavailable again, as before connect.
		assertThrows(BtleSlipClientNotConnectedException.class, connection::getTransferHandler);
	}

	@Test
	public void receiveTimesOutWhenNothingComes() throws Exception {
		final IBtleSlipClientConnection connection = createConnection(LOCK_ADDRESS, 2000);
		connection.connect();
		final IRawDataTransferHandler handler = connection.getTransferHandler();
		handler.setReceiveTimeout(100);
		final long start = System.nanoTime();
		// Nothing is sent, so the lock never replies and receive returns null once the timeout
		// passes.
		assertNull(handler.receive());
		// 100 ms in nanoseconds; receive must not return before its timeout.
		assertTrue(System.nanoTime() - start >= 100_000_000L);
	}

	@Test
	public void connectToAbsentDeviceFailsAfterTimeoutAndOneRetry() throws Exception {
		final BtTypedDeviceAddress absent = new BtTypedDeviceAddress(EBtDeviceAddressType.PUBLIC,
				new BtDeviceAddress(new byte[] {0x11, 0x22, 0x33, 0x44, 0x55, 0x66}));
		final IBtleSlipClientConnection connection = createConnection(absent, 100);
		final long start = System.nanoTime();
		assertThrows(ConnectFailedException.class, connection::connect);
		// Twice the 100 ms connect timeout: the first attempt plus the one retry.
		assertTrue(System.nanoTime() - start >= 200_000_000L);
		assertFalse(connection.isConnected());
	}

	/**
	 * Advertising data is a run of entries, each led by a length byte that counts its type byte
	 * and data. Entries that overrun the buffer and 16-bit UUID lists not in 2-byte steps make the
	 * result invalid. A zero length ends parsing.
	 */
	@Test
	public void malformedAdvertIsInvalid() {
		// name entry claims 5 bytes, 2 remain
		assertFalse(DefaultBtleAdvData.parse(new byte[] {2, 0x01, 0x06, 6, 0x09, 'A', 'B'}).isValid());
		// UUID list of odd length
		assertFalse(DefaultBtleAdvData.parse(new byte[] {4, 0x03, 0x2B, 0x1A, 0x03}).isValid());
		// zero length ends the data: the padding after it is ignored
		assertTrue(DefaultBtleAdvData.parse(new byte[] {3, 0x03, 0x2B, 0x1A, 0, 0, 9}).isValid());
	}
}
