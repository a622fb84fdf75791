package com.valmerel.io.csl.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.valmerel.droid.argo.sdk.internal.DefaultArgoCslCoreFactory;
import com.valmerel.iclc.utils.lang.array.UBytes;
import com.valmerel.iclc.utils.lang.string.HexStringUtils;
import com.valmerel.io.btle.api.core.BtDeviceAddress;
import com.valmerel.io.btle.api.core.BtTypedDeviceAddress;
import com.valmerel.io.btle.api.core.EBtDeviceAddressType;
import com.valmerel.io.btle.droid.DroidBtleManager;
import com.valmerel.io.csl.client.channel.data.ICslUnicastClientDataChannel;
import com.valmerel.io.csl.client.conn.ICslUnicastClientConnection;
import com.valmerel.io.csl.client.connector.btle.impl.DefaultBtleCslClientConnector;
import com.valmerel.io.csl.client.context.ICslClientContext;
import com.valmerel.io.csl.client.impl.DefaultCslClientBasicFactory;
import com.valmerel.io.csl.client.session.ICslClientSession;
import com.valmerel.io.csl.client.session.ICslClientSessionHandler;
import com.valmerel.io.csl.client.session.exception.CslClientSessionExpiredException;
import com.valmerel.io.csl.client.session.exception.CslClientSessionInitRemoteAuthException;
import com.valmerel.io.csl.client.session.exception.CslSessionInitTimeoutException;
import com.valmerel.io.csl.core.crypto.CslCryptoSystemID;
import com.valmerel.io.csl.core.crypto.keystore.CslCryptoKd56cSettings;

import lockstandin.LockLink;
import lockstandin.LockPacketHandler;
import lockstandin.StandInLock;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class CslClientBtleTest {

	private static final BtTypedDeviceAddress LOCK_ADDRESS = new BtTypedDeviceAddress(EBtDeviceAddressType.RANDOM,
			new BtDeviceAddress(HexStringUtils.hexStringToByteArr(StandInLock.DEFAULT_ADDRESS, 6)));
	/**
	 * Three bytes the echoing locks return unchanged, so a round trip must give back an equal
	 * value.
	 */
	private static final UBytes PAYLOAD = UBytes.create(new byte[] {0x10, 0x20, 0x30});

	private ICslClientBasicFactory csl;
	private ICslClientSessionHandler sessionHandler;
	private ICslUnicastClientConnection connection;

	/** Puts the lock in range and connects to it as the SDK does. */
	private void connect(final LockPacketHandler lock) throws Exception {
		// The lock must be advertising before the connection below can find it.
		new StandInLock(StandInLock.DEFAULT_ADDRESS, lock).getRadio().putInRange("ARGO-1", 0x1A2B);
		// Default core factory; the same type built with other key settings stands in for the
		// mismatched lock.
		csl = new DefaultCslClientBasicFactory(new DefaultArgoCslCoreFactory());
		connection = connect(csl);
		sessionHandler = csl.createSessionHandler();
	}

	/** Connects to the lock in range at DEFAULT_ADDRESS as the SDK does. */
	public static ICslUnicastClientConnection connect(final ICslClientBasicFactory csl) throws Exception {
		final ICslClientContext context = csl.createClientContext();
		context.getClientIoSettings().setSessionIoTimeout();
		final ICslUnicastClientConnection connection = new DefaultBtleCslClientConnector()
				.createClientConnectionFactory(new DroidBtleManager(RuntimeEnvironment.getApplication()).getDefaultAdapter())
				.createConnection(context, LOCK_ADDRESS, 5000, null);
		connection.connect();
		return connection;
	}

	@Test
	public void ecdhSessionCarriesPayloadAndCloses() throws Exception {
		// The lock side echoes each payload it receives.
		connect(new LockLink(payload -> payload));
		final ICslClientSession session = sessionHandler.startSession(connection);
		// The handshake is expected to settle on AES-128 with ECDH on the 224-bit curve and KD56C
		// key derivation.
		assertEquals(CslCryptoSystemID.AES128_ECDH224R1_KD56C, session.getCryptoSession().getSessionInfo().getCryptoSystemId());
		// A unicast session, not the broadcast data ID.
		assertFalse(session.getSessionId().isBroadcastDataId());

		final ICslUnicastClientDataChannel channel = csl.createDataChannelFactory().createChannel(session, connection);
		assertEquals(PAYLOAD, channel.sendReceive(PAYLOAD));
		// Invalidation succeeds and also ends the channel opened on that session.
		assertTrue(sessionHandler.invalidateSession(connection, session));
		assertFalse(channel.isValid());
	}

	@Test
	public void sessionUnknownToLockExpires() throws Exception {
		// the lock restarts after the handshake and forgets its sessions
		final LockLink[] link = {new LockLink(payload -> payload)};
		connect(packet -> link[0].onPacket(packet));
		final ICslClientSession session = sessionHandler.startSession(connection);
		// After the handshake a fresh LockLink with no sessions takes over, while the BLE
		// connection stays up.
		link[0] = new LockLink(payload -> payload);

		final ICslUnicastClientDataChannel channel = csl.createDataChannelFactory().createChannel(session, connection);
		// The lock no longer knows the session, and the client reports it as expired rather than
		// returning data.
		assertThrows(CslClientSessionExpiredException.class, () -> channel.sendReceive(PAYLOAD));
		assertFalse(channel.isValid());
	}

	@Test
	public void lockWithOtherLinkKeysRefusesSession() throws Exception {
		// Settings that differ from the default in their KDF108 label data.
		final CslCryptoKd56cSettings otherKeys = new CslCryptoKd56cSettings.Builder()
				.setKdf108LabelData(UBytes.create(new byte[] {1, 2, 3})).build();
		connect(new LockLink(payload -> payload, new DefaultArgoCslCoreFactory(otherKeys)));
		// With different link keys the lock's side of the handshake fails authentication on the
		// client.
		assertThrows(CslClientSessionInitRemoteAuthException.class, () -> sessionHandler.startSession(connection));
	}

	@Test
	public void silentLockTimesOut() throws Exception {
		// An empty reply list means the lock receives every packet but answers none, so the
		// handshake runs into its timeout.
		connect(packet -> Collections.emptyList());
		assertThrows(CslSessionInitTimeoutException.class, () -> sessionHandler.startSession(connection));
	}
}
