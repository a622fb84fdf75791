/*
 * Checks the CSL2 frame path with AES-128 keys. A plain frame goes through the crypto codec to a
 * ciphered frame and then through the wire codec to bytes, and reception runs the two decoders in
 * reverse order. Each test instance puts new random payload and signature keys into one provider
 * that the crypto codec reads. The tests cover a round trip with its byte length, rejection of one
 * flipped bit in each part of a frame, refusal of frames of another protocol version at both
 * layers, and how the frame validator pairs responses with requests.
 */
package com.valmerel.io.csl.core.frame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.valmerel.iclc.io.codec.exception.CodecException;
import com.valmerel.iclc.io.codec.exception.InvalidChecksumException;
import com.valmerel.iclc.utils.lang.array.UBytes;
import com.valmerel.io.csl.core.crypto.codec.impl.DefaultCsl2Aes128CryptoCodecFactory;
import com.valmerel.io.csl.core.crypto.keystore.ECslCryptoKeyType;
import com.valmerel.io.csl.core.crypto.keystore.impl.DefaultCslCryptoKeyProvider;
import com.valmerel.io.csl.core.frame.codec.ICslCipheredFrameCodec;
import com.valmerel.io.csl.core.frame.codec.ICslFrameCodec;
import com.valmerel.io.csl.core.frame.codec.exception.CslInvalidFramePayloadDataException;
import com.valmerel.io.csl.core.frame.codec.exception.UnsupportedCslFrameVersionException;
import com.valmerel.io.csl.core.frame.codec.impl.DefaultCslFrameCodecFactory;
import com.valmerel.io.csl.core.frame.impl.DefaultCslFrameValidator;

import org.junit.Test;

import java.security.SecureRandom;

import javax.crypto.spec.SecretKeySpec;

public class CslFrameCodecTest {

	private static final CslSessionID SID = new CslSessionID(7);
	private static final UBytes PAYLOAD = UBytes.create("open the door please".getBytes());

	/**
	 * Holds the two symmetric keys put in by the constructor; the version test reuses it, so only
	 * the version differs there.
	 */
	private final DefaultCslCryptoKeyProvider keys = new DefaultCslCryptoKeyProvider();
	private final DefaultCslFrameCodecFactory codecFactory = new DefaultCslFrameCodecFactory(CslProtocolVersion.CSL2);
	private final DefaultCsl2Aes128CryptoCodecFactory cryptoFactory = new DefaultCsl2Aes128CryptoCodecFactory(codecFactory);
	/**
	 * Converts ciphered frames to and from bytes, and is created without any keys.
	 */
	private final ICslCipheredFrameCodec wire = codecFactory.createCipheredFrameCodec();
	/**
	 * Converts plain frames to and from ciphered frames using the keys from the provider.
	 */
	private final ICslFrameCodec codec;
	private final ICslFrameFactory frames;

	/**
	 * Each key is 16 random bytes, the AES-128 key size, and they are drawn anew for every test
	 * instance.
	 */
	public CslFrameCodecTest() throws Exception {
		SecureRandom random = new SecureRandom();
		for (ECslCryptoKeyType type : new ECslCryptoKeyType[] { ECslCryptoKeyType.SYMMETRIC_PAYLOAD, ECslCryptoKeyType.SYMMETRIC_SIGNATURE }) {
			byte[] key = new byte[16];
			random.nextBytes(key);
			keys.putKey(type, new SecretKeySpec(key, "AES"));
		}
		codec = cryptoFactory.createFrameCodec(keys);
		frames = cryptoFactory.createFrameFactory();
	}

	/**
	 * Crypto encoding runs before wire encoding; receive undoes the two in the opposite order.
	 */
	private byte[] send(CslFrame frame) throws CodecException {
		return wire.encode(codec.encode(frame));
	}

	private CslFrame receive(byte[] data) throws CodecException {
		return codec.decode(wire.decode(data));
	}

	@Test
	public void dataFrameDecodesToSamePayload() throws Exception {
		CslFrame frame = frames.createRequestDataFrame(SID, CslTaNumber.MIN, PAYLOAD);
		// The 20-byte text is padded to 32, the next multiple of the 16-byte block, and the
		// payload header block adds 16 more, giving 48.
		byte[] data = send(frame);
		// header 9 + payload (16 header block + 20 raw + 12 padding) + signature 16
		assertEquals(9 + 48 + 16, data.length);
		CslFrame received = receive(data);
		assertEquals(frame.getHeader(), received.getHeader());
		assertEquals(PAYLOAD, received.getPayload().getRawData());
	}

	@Test
	public void changedFramesAreRejected() throws Exception {
		byte[] data = send(frames.createRequestDataFrame(SID, CslTaNumber.MIN, PAYLOAD));
		// header CRC, payload header block, payload data block, signature
		int[] positions = { 8, 9, 9 + 16, data.length - 1 };
		// A change in the payload header block shows up as invalid payload data, while each of the
		// other three positions fails a checksum.
		Class<?>[] expected = { InvalidChecksumException.class, CslInvalidFramePayloadDataException.class,
				InvalidChecksumException.class, InvalidChecksumException.class };
		// Each change goes into a fresh copy, so every run has exactly one flipped bit; the exact
		// class is compared because assertThrows also accepts any subclass of CodecException.
		for (int i = 0; i < positions.length; i++) {
			byte[] changed = data.clone();
			changed[positions[i]] ^= 0x01;
			assertEquals("position " + positions[i], expected[i], assertThrows(CodecException.class, () -> receive(changed)).getClass());
		}
	}

	@Test
	public void frameOfOtherProtocolVersionIsRejected() throws Exception {
		// A codec factory for version 3 with the same keys, so the frame differs from a CSL2 one
		// only in its version.
		DefaultCslFrameCodecFactory v3 = new DefaultCslFrameCodecFactory(new CslProtocolVersion(3));
		ICslFrameCodec v3Codec = new DefaultCsl2Aes128CryptoCodecFactory(v3).createFrameCodec(keys);
		CslCipheredFrame v3Frame = v3Codec.encode(frames.createRequestDataFrame(SID, CslTaNumber.MIN, PAYLOAD));

		// The CSL2 wire codec refuses the version 3 bytes. The CSL2 crypto codec also refuses the
		// version 3 ciphered frame when the wire layer is skipped.
		assertThrows(UnsupportedCslFrameVersionException.class, () -> wire.decode(v3.createCipheredFrameCodec().encode(v3Frame)));
		assertThrows(UnsupportedCslFrameVersionException.class, () -> codec.decode(v3Frame));
	}

	@Test
	public void validatorMatchesResponsesToRequests() {
		// For a data request, a RESPONSE_DATA with the same SID and TA number is accepted, and a
		// change of TA number, SID or frame type is rejected.
		DefaultCslFrameValidator validator = new DefaultCslFrameValidator();
		CslFrameHeader request = new CslFrameHeader(ECslFrameType.REQUEST_DATA, SID, new CslTaNumber(5));
		assertTrue(validator.isValidResponse(request, new CslFrameHeader(ECslFrameType.RESPONSE_DATA, SID, new CslTaNumber(5))));
		assertFalse(validator.isValidResponse(request, new CslFrameHeader(ECslFrameType.RESPONSE_DATA, SID, new CslTaNumber(4))));
		assertFalse(validator.isValidResponse(request, new CslFrameHeader(ECslFrameType.RESPONSE_DATA, new CslSessionID(8), new CslTaNumber(5))));
		assertFalse(validator.isValidResponse(request, new CslFrameHeader(ECslFrameType.SESSION_FIN, SID, new CslTaNumber(5))));

		// the session request carries the broadcast ID; step 1 brings the ID the lock chose
		CslFrameHeader sessionRequest = new CslFrameHeader(ECslFrameType.SESSION_HANDSHAKE, CslSessionID.BROADCAST_DATA, new CslTaNumber(0));
		// Going from TA number 0 to 1 with the SID changed from broadcast to the chosen one still
		// counts as a valid answer.
		assertTrue(validator.isValidResponse(sessionRequest, new CslFrameHeader(ECslFrameType.SESSION_HANDSHAKE, SID, new CslTaNumber(1))));
		CslFrameHeader step2 = new CslFrameHeader(ECslFrameType.SESSION_HANDSHAKE, SID, new CslTaNumber(2));
		// Past the session request, a step from a different SID is rejected, as is a reply that
		// repeats the request's TA number 2.
		assertFalse(validator.isValidResponse(step2, new CslFrameHeader(ECslFrameType.SESSION_HANDSHAKE, new CslSessionID(8), new CslTaNumber(3))));
		assertFalse(validator.isValidResponse(step2, new CslFrameHeader(ECslFrameType.SESSION_HANDSHAKE, SID, new CslTaNumber(2))));
	}
}
