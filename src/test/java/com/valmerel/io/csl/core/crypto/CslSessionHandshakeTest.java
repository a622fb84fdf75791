/*
 * Runs the ECDH session handshake between two in-process ends. One is an app handshake handler in
 * client mode; the other is a lock handler driven by LockHandshakeResponder. Each end is built
 * from its own session factory with its own secp224r1 key pair. The steps must go in order: the
 * app's encoded session request, step 1 from the lock, step 2 from the app, step 3 from the lock,
 * after which the app returns no further step. One test checks that both ends derive equal payload
 * and signature keys and can exchange a ciphered frame; the other flips a bit in step 2 and
 * expects the lock to refuse authentication.
 */
package com.valmerel.io.csl.core.crypto;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.valmerel.iclc.utils.lang.array.UBytes;
import com.valmerel.iclc.utils.time.DefaultUnixTimestampProvider;
import com.valmerel.io.csl.core.crypto.codec.ICslCryptoSessionRequestCodec;
import com.valmerel.io.csl.core.crypto.codec.impl.DefaultCsl2Aes128CryptoCodecFactory;
import com.valmerel.io.csl.core.crypto.keystore.CslCryptoKd56cSettings;
import com.valmerel.io.csl.core.crypto.keystore.ECslCryptoKeyType;
import com.valmerel.io.csl.core.crypto.keystore.ICslCryptoKeyProvider;
import com.valmerel.io.csl.core.crypto.keystore.impl.DefaultCslCryptoKeyProvider;
import com.valmerel.io.csl.core.crypto.session.ICslCryptoSession;
import com.valmerel.io.csl.core.crypto.session.ICslCryptoSessionFactory;
import com.valmerel.io.csl.core.crypto.session.ICslCryptoSessionHandshakeHandler;
import com.valmerel.io.csl.core.crypto.session.ICslCryptoSessionHandshakeResult;
import com.valmerel.io.csl.core.crypto.session.exception.CslCryptoSessionInitAuthException;
import com.valmerel.io.csl.core.crypto.session.impl.DefaultCslEcdhSymmetricCryptoSessionFactory;
import com.valmerel.io.csl.core.crypto.session.impl.LockHandshakeResponder;
import com.valmerel.io.csl.core.frame.CslFrame;
import com.valmerel.io.csl.core.frame.CslProtocolVersion;
import com.valmerel.io.csl.core.frame.CslSessionID;
import com.valmerel.io.csl.core.frame.CslTaNumber;
import com.valmerel.io.csl.core.frame.codec.impl.DefaultCslFrameCodecFactory;

import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.junit.BeforeClass;
import org.junit.Test;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Security;
import java.security.spec.ECGenParameterSpec;

public class CslSessionHandshakeTest {

	/**
	 * Session ID the lock is told to assign in step 1; the app's session later reports this same
	 * ID.
	 */
	private static final CslSessionID SID = new CslSessionID(0x42);

	/**
	 * Two separate factories, each generating a fresh key pair, so each end has its own asymmetric
	 * keys.
	 */
	private final ICslCryptoSessionFactory appFactory = createFactory();
	private final ICslCryptoSessionFactory lockFactory = createFactory();
	private final ICslCryptoSessionHandshakeHandler app;
	private final ICslCryptoSessionHandshakeHandler lock;

	/**
	 * The provider must be registered before any test instance exists, because the field
	 * initializers call createFactory, which asks for the generator by the provider's name.
	 */
	@BeforeClass
	public static void addBouncyCastle() {
		// appended, not first: secp224r1 only
		Security.addProvider(new BouncyCastleProvider());
	}

	/**
	 * JUnit makes a new instance per test, so every test starts with new key pairs and handshake
	 * handlers in their initial state.
	 */
	public CslSessionHandshakeTest() throws Exception {
		app = appFactory.createHandshakeHandler();
		lock = lockFactory.createHandshakeHandler();
	}

	/**
	 * Builds one end from a generated key pair stored as the SHS public and private keys, KD56C
	 * settings, and a session factory for AES128_ECDH224R1_KD56C whose codecs speak CSL2. Any
	 * checked failure is rethrown unchecked so the field initializers can call this.
	 */
	private static ICslCryptoSessionFactory createFactory() {
		try {
			// the JVM's SunEC lacks secp224r1 (KeyUtils' generator asks the default provider)
			KeyPairGenerator generator = KeyPairGenerator.getInstance("EC", BouncyCastleProvider.PROVIDER_NAME);
			generator.initialize(new ECGenParameterSpec("secp224r1"));
			KeyPair pair = generator.generateKeyPair();
			DefaultCslCryptoKeyProvider ecdhKeys = new DefaultCslCryptoKeyProvider();
			ecdhKeys.putKey(ECslCryptoKeyType.ASYMMETRIC_SHS_PUBLIC, pair.getPublic());
			ecdhKeys.putKey(ECslCryptoKeyType.ASYMMETRIC_SHS_PRIVATE, pair.getPrivate());
			// Both ends get the same label and context data; these are inputs to the key
			// derivation, so differing values would give the two ends different session keys.
			CslCryptoKd56cSettings settings = new CslCryptoKd56cSettings.Builder()
					.setKdf108LabelData(UBytes.create("label".getBytes())).setKdf108ContextData(UBytes.create("context".getBytes())).build();
			return new DefaultCslEcdhSymmetricCryptoSessionFactory(CslCryptoSystemID.AES128_ECDH224R1_KD56C,
					new DefaultCsl2Aes128CryptoCodecFactory(new DefaultCslFrameCodecFactory(CslProtocolVersion.CSL2)),
					ecdhKeys, settings, new DefaultUnixTimestampProvider());
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** Session request (through its codec) and step 1; returns step 2. */
	private CslCryptoSessionHandshakeStep runToStep2() throws Exception {
		// The request is passed through encode and decode as it would travel, so the codec's
		// layout is part of what the handshake depends on.
		ICslCryptoSessionRequestCodec requestCodec = appFactory.createSessionRequestCodec();
		byte[] request = requestCodec.encode(app.initClientMode());
		// Fixes the encoded request at 66 bytes; a change in the request layout fails here before
		// the handshake starts.
		assertEquals(2 + 56 + 8, request.length);
		// The lock answers the decoded request with step 1, which carries the SID it assigns.
		CslCryptoSessionHandshakeStep step1 = LockHandshakeResponder.start(lock, SID, requestCodec.decode(request));
		return app.processHandshakeData(step1);
	}

	@Test
	public void ecdhHandshakeGivesBothEndsTheSameSessionKeys() throws Exception {
		// The lock checks step 2 and answers with step 3; the app's null reply marks its last
		// step, after which both handlers report completion.
		CslCryptoSessionHandshakeStep step3 = lock.processHandshakeData(runToStep2());
		assertNull(app.processHandshakeData(step3));
		assertTrue(app.isComplete() && lock.isComplete());

		ICslCryptoSessionHandshakeResult appResult = app.createHandshakeResult();
		ICslCryptoSessionHandshakeResult lockResult = lock.createHandshakeResult();
		// Compares the raw encoded bytes of the payload and signature keys, so equal derivation is
		// shown directly and not only through a working exchange.
		for (ECslCryptoKeyType type : new ECslCryptoKeyType[] { ECslCryptoKeyType.SYMMETRIC_PAYLOAD, ECslCryptoKeyType.SYMMETRIC_SIGNATURE }) {
			assertArrayEquals(key(appResult, type), key(lockResult, type));
		}

		// Each session comes from its own end's factory and result; the frame is encoded by the
		// app's codec and decoded by the lock's, so the payload is read back through the other
		// end's keys.
		ICslCryptoSession appSession = appFactory.createSession(appResult);
		ICslCryptoSession lockSession = lockFactory.createSession(lockResult);
		assertEquals(SID, appSession.getSessionId());
		UBytes payload = UBytes.create(new byte[] { 1, 2, 3 });
		CslFrame frame = appSession.getFrameFactory().createRequestDataFrame(SID, CslTaNumber.MIN, payload);
		assertEquals(payload, lockSession.getFrameCodec().decode(appSession.getFrameCodec().encode(frame)).getPayload().getRawData());
	}

	@Test
	public void wrongEchoInStep2FailsAuthentication() throws Exception {
		// Step 2 comes from a normal run, so only the tampered byte differs from what the app
		// would send.
		CslCryptoSessionHandshakeStep step2 = runToStep2();
		// a changed bit of the ciphered step 2 deciphers to another echo of block 0
		byte[] data = step2.getData().toArray();
		data[data.length - 1] ^= 0x01;
		// Rebuilt with the same SID and step number 2, so the lock takes it as step 2 and only the
		// data is wrong.
		CslCryptoSessionHandshakeStep wrong = new CslCryptoSessionHandshakeStep(SID, 2, UBytes.create(data));
		assertThrows(CslCryptoSessionInitAuthException.class, () -> lock.processHandshakeData(wrong));
	}

	/**
	 * Returns the encoded bytes of the secret key of the given type from a handshake result's key
	 * provider.
	 */
	private static byte[] key(ICslCryptoSessionHandshakeResult result, ECslCryptoKeyType type) throws Exception {
		ICslCryptoKeyProvider keys = result.getSessionCryptoKeyProvider();
		return keys.getSecretKey(type).getEncoded();
	}
}
