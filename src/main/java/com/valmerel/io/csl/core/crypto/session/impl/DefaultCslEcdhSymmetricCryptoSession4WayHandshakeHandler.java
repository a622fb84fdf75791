/*
 * Runs a four-step session handshake in which both peers exchange an elliptic-curve public key and
 * an 8-byte random nonce, then encrypt the later step data with a handshake key derived from the
 * peer's key and both nonces. The client sends its key and nonce through
 * doCreateAddClientSessionRequestData. The server answers in doProcessHandshakeRequest with
 * encrypted step-1 data plus its own key and nonce. The client derives the same handshake key in
 * doProcessHandshakeStep1. Both handshake directions go through doInitSymmetricAuthSupport, which
 * fills the symmetricCryptoSessionAuthSupport field; the encrypt, decrypt and key-provider methods
 * need that field to be set first.
 */
package com.valmerel.io.csl.core.crypto.session.impl;

import com.valmerel.iclc.cipher.codec.ICipherCodec;
import com.valmerel.iclc.io.codec.core.IByteArrDecoder;
import com.valmerel.iclc.io.codec.core.IByteArrEncoder;
import com.valmerel.iclc.io.codec.core.impl.DefaultByteArrDecoder;
import com.valmerel.iclc.io.codec.core.impl.DefaultByteArrEncoder;
import com.valmerel.iclc.io.codec.exception.CodecException;
import com.valmerel.iclc.utils.lang.ArgUtils;
import com.valmerel.iclc.utils.lang.array.UBytes;
import com.valmerel.iclc.utils.time.ITimestampProvider;
import com.valmerel.io.csl.core.crypto.CslCryptoSystemID;
import com.valmerel.io.csl.core.crypto.codec.ICslSymmetricCryptoCodecFactory;
import com.valmerel.io.csl.core.crypto.exception.CslCryptoException;
import com.valmerel.io.csl.core.crypto.keystore.ICslCryptoKeyProvider;
import com.valmerel.io.csl.core.crypto.keystore.impl.DefaultCslCryptoKeyProvider;
import com.valmerel.io.csl.core.crypto.session.ICslCryptoSessionHandshakeHandler;
import com.valmerel.io.csl.core.crypto.session.ICslCryptoSessionInfo;
import com.valmerel.io.csl.core.crypto.session.ICslEcdhCryptoSessionAuthSupport;
import com.valmerel.io.csl.core.crypto.session.ICslSymmetricCryptoSessionAuthSupport;
import com.valmerel.io.csl.core.crypto.session.exception.CslCryptoSessionInitAuthException;
import com.valmerel.io.csl.core.crypto.session.exception.CslCryptoSessionInitException;
import com.valmerel.io.csl.core.frame.codec.support.ICslDataGenerator;

public final class DefaultCslEcdhSymmetricCryptoSession4WayHandshakeHandler
	extends AbstractCslCryptoSession4WayHandshakeHandler
	implements ICslCryptoSessionHandshakeHandler
{

// instance section

//	api - ICslCryptoSessionHandshakeHandler

	public DefaultCslEcdhSymmetricCryptoSession4WayHandshakeHandler(
			 ICslEcdhCryptoSessionAuthSupport ecdhCryptoSessionAuthSupport,
			 ICslSymmetricCryptoCodecFactory	 symmetricCryptoCodecFactory, ITimestampProvider timestampProvider
	)
		throws IllegalArgumentException
	{
		// The base class gets a key block size of half the codec key size, rounded down by integer
		// division. For example, a 32-byte key gives 16-byte key blocks. doProcessHandshakeStep1
		// relies on this when it expects an encrypted step-1 block of keyBlockSize * 2 bytes.
		super(ArgUtils.checkNotNull(symmetricCryptoCodecFactory).getKeySize() / 2, timestampProvider);

		ArgUtils.assertNotNull(ecdhCryptoSessionAuthSupport);

		this.ecdhCryptoSessionAuthSupport = ecdhCryptoSessionAuthSupport;
		this.symmetricCryptoCodecFactory = symmetricCryptoCodecFactory;
	}

	@Override
	protected final ICslCryptoSessionInfo initSessionInfo()
		throws IllegalStateException
	{
		long handshakeTimestamp = getHandshakeTimestamp();

		// Both public-key fields are null until the handshake request or step 1 has been
		// processed, so session info built earlier carries nulls for them.
		return new DefaultCslCryptoSessionInfo(
			this.ecdhCryptoSessionAuthSupport.getSystemId(),
			handshakeTimestamp,
			this.localPublicKeyData,
			this.remotePublicKeyData
		);
	}

	@Override
	protected final void initSessionKeyProvider(final ICslCryptoKeyProvider sessionKeyProvider)
		throws IllegalArgumentException, IllegalStateException, CslCryptoSessionInitException
	{
		try {
			// This needs the symmetric support that doInitSymmetricAuthSupport built. If the field
			// is still null, the resulting NullPointerException is a RuntimeException and is
			// wrapped below as an "internal error".
			this.symmetricCryptoSessionAuthSupport.initSessionKeyProvider(this.keyBlocks, sessionKeyProvider);
		}
		catch(CslCryptoException e) {
			throw new CslCryptoSessionInitException(e);
		}
		catch(RuntimeException e) {
			throw new CslCryptoSessionInitException("internal error", e);
		}
	}

	@Override
	public final CslCryptoSystemID getCryptoSystemId()
	{
		return this.ecdhCryptoSessionAuthSupport.getSystemId();
	}


	@Override
	public final void reset()
	{
		// Clears every piece of per-handshake state before the base reset, so a reused handler has
		// to rebuild its symmetric support from a fresh request or step 1.
		this.symmetricCryptoSessionAuthSupport = null;
		this.localRandomData = null;
		this.localPublicKeyData = null;
		this.remotePublicKeyData = null;

		super.reset();
	}

//	impl/internals

	@Override
	protected final
	ICslDataGenerator getRandomDataGenerator()
	{
		return this.ecdhCryptoSessionAuthSupport.getRandomDataGenerator();
	}

	@Override
	protected final UBytes doCreateAddClientSessionRequestData()
		throws IllegalStateException, CslCryptoSessionInitException
	{
		// Client side: the request layout is the local public key followed by an 8-byte nonce, and
		// doProcessHandshakeRequest reads the fields back in that order.
		this.localPublicKeyData = this.ecdhCryptoSessionAuthSupport.getLocalPublicKeyData();
		this.localRandomData = this.ecdhCryptoSessionAuthSupport.getRandomDataGenerator().createDataBlock(8);

		this.stepDataEncoder.reset();

		this.stepDataEncoder.addByteArr(this.localPublicKeyData);
		this.stepDataEncoder.addByteArr(this.localRandomData);

		return this.stepDataEncoder.getUBytesArr();
	}


	@Override
	protected final UBytes doProcessHandshakeRequest(final UBytes shsRequestData)
		throws IllegalArgumentException, CslCryptoSessionInitAuthException
	{
		final int pubKeyDataLength = this.ecdhCryptoSessionAuthSupport.getPublicKeyDataSize();
		
		// Only an exact length is accepted. A null, short or overlong request fails as an auth
		// error before any decoding. For example, with a P-byte public key the request must be
		// exactly P + 8 bytes.
		if( shsRequestData == null ||  shsRequestData.length() != pubKeyDataLength + 8) {
			throw new CslCryptoSessionInitAuthException("incomplete request");
		}

		final IByteArrDecoder decoder = new DefaultByteArrDecoder(shsRequestData);

		this.remotePublicKeyData = decoder.readUBytes(pubKeyDataLength);

		final UBytes remoteRandomData = decoder.readUBytes(8);


		// Server side: the server supplies its own key and a fresh nonce, which go back to the
		// client unencrypted after the step-1 data.
		this.localPublicKeyData = this.ecdhCryptoSessionAuthSupport.getLocalPublicKeyData();
		this.localRandomData = this.ecdhCryptoSessionAuthSupport.getRandomDataGenerator().createDataBlock(8);

		// The remote nonce is passed as the client nonce and the local one as the server nonce.
		// The client makes the mirror call with its own nonce first, so both sides feed the
		// derivation in the same order.
		doInitSymmetricAuthSupport(remoteRandomData, this.localRandomData);

		// shsStepData 1
		
		final UBytes step1Data = createStep1Data();
		
		// encryption

		final UBytes encrStep1Data = doEncryptSymmetricShsStepData(step1Data);
				
		// encoding :

		final int shsResponseLength = encrStep1Data.length() + pubKeyDataLength + 8;

		// The response layout is encrypted step 1, then the public key, then the nonce.
		// doProcessHandshakeStep1 splits it at the same offsets.
		IByteArrEncoder encoder = new DefaultByteArrEncoder(shsResponseLength);

		encoder.addByteArr(encrStep1Data);
		encoder.addByteArr(this.localPublicKeyData);
		encoder.addByteArr(this.localRandomData);

		return encoder.getUBytesArr();
	}

	@Override
	protected final
	UBytes doProcessHandshakeStep1(final UBytes shsResponseData)
		throws IllegalArgumentException, CslCryptoSessionInitAuthException
	{
		final int pubKeyDataLength = this.ecdhCryptoSessionAuthSupport.getPublicKeyDataSize();

		// Encrypted step-1 data is expected to have a fixed size. With 16-byte key blocks, the
		// client expects 32 encrypted bytes, then the public key, then 8 nonce bytes.
		final int encrStepDataLength = this.keyBlockSize * 2;

		final int expectedResponseLength = encrStepDataLength + pubKeyDataLength + 8;


		if( shsResponseData == null ||  shsResponseData.length() != expectedResponseLength) {
			throw new CslCryptoSessionInitAuthException("incomplete shs data");
		}

		final IByteArrDecoder decoder = new DefaultByteArrDecoder(shsResponseData);

		final UBytes encrStepData = decoder.readUBytes(encrStepDataLength);

		// This must be stored before doInitSymmetricAuthSupport runs, because the derivation reads
		// it from the field.
		this.remotePublicKeyData = decoder.readUBytes(pubKeyDataLength);

		final UBytes remoteRandomData = decoder.readUBytes(8);

		// init symmetric content crypto and decrypt step 1 data :

		doInitSymmetricAuthSupport(this.localRandomData, remoteRandomData);

		// Decryption only works after the symmetric support above has been built from the server's
		// key and both nonces.
		final UBytes stepData = doDecryptSymmetricShsStepData(encrStepData);

		super.processStep1Data(stepData);

		final UBytes step2Data = createStep2Data();

		return doEncryptSymmetricShsStepData(step2Data);
	}

	/**
	 * Fills a new key provider from the peer public key and both nonces, builds a handshake cipher
	 * codec over it, and replaces symmetricCryptoSessionAuthSupport with support bound to that
	 * codec and provider.
	 */
	private void doInitSymmetricAuthSupport(final UBytes clientRandomData, final UBytes serverRandomData)
		throws CslCryptoSessionInitAuthException
	{
		try {
			final DefaultCslCryptoKeyProvider shsKeyStore = new DefaultCslCryptoKeyProvider();

			this.ecdhCryptoSessionAuthSupport.initShsSymmetricKeyProvider(shsKeyStore, this.remotePublicKeyData, clientRandomData, serverRandomData);

			final ICslDataGenerator randomGenerator = this.ecdhCryptoSessionAuthSupport.getRandomDataGenerator();

			final int keySize = this.symmetricCryptoCodecFactory.getKeySize();

			final ICipherCodec cipherCodec = this.symmetricCryptoCodecFactory.createSessionHandshakeCipherCodec(shsKeyStore);

			this.symmetricCryptoSessionAuthSupport = new DefaultCslSymmetricCryptoSessionAuthSupport(
				this.ecdhCryptoSessionAuthSupport.getSystemId(), keySize, randomGenerator, cipherCodec, shsKeyStore
			);
		}
		catch(final RuntimeException e) {
			throw new CslCryptoSessionInitAuthException("internal error", e);
		}
		catch(CslCryptoException e) {
			throw new CslCryptoSessionInitAuthException("internal error", e);
		}
	}

	@Override
	protected final UBytes doProcessHandshakeStep2(final UBytes encrStepData)
		throws IllegalArgumentException, CslCryptoSessionInitAuthException
	{
		ArgUtils.assertNotNull(encrStepData);

		final UBytes stepData = doDecryptSymmetricShsStepData(encrStepData);

		super.processStep2Data(stepData);

		final UBytes step3Data = createStep3Data();

		return doEncryptSymmetricShsStepData(step3Data);
	}

	@Override
	protected final
	void doProcessHandshakeStep3(final UBytes encrStepData)
		throws IllegalArgumentException, CslCryptoSessionInitAuthException
	{
		// Null input is rejected inside doDecryptSymmetricShsStepData as an auth failure.
		final UBytes stepData = doDecryptSymmetricShsStepData(encrStepData);

		super.processStep3Data(stepData);
	}

//	shs en/decoding

	private UBytes	doDecryptSymmetricShsStepData(final UBytes encrStepData)
		throws IllegalStateException, CslCryptoSessionInitAuthException
	{
		if( encrStepData == null ) {
			throw new CslCryptoSessionInitAuthException("got null shs data");
		}

		// Reads the field once, so the null check and the call below use the same instance.
		final ICslSymmetricCryptoSessionAuthSupport au = this.symmetricCryptoSessionAuthSupport;

		// An uninitialised support is a call-order error and not bad peer data, so it is reported
		// as IllegalStateException.
		if( au == null ) {
			throw new IllegalStateException("sas not initialised yet");
		}

		try {
			return au.decryptShsData(encrStepData);
		}
		catch(CodecException e) {
			throw new CslCryptoSessionInitAuthException("failed to decode - step: " + this.stepIndex, e);
		}
	}

	private UBytes doEncryptSymmetricShsStepData(final UBytes stepData)
			throws IllegalStateException, CslCryptoSessionInitAuthException
		{
			if( stepData == null ) {
				throw new CslCryptoSessionInitAuthException("got null shs data");
			}

			final ICslSymmetricCryptoSessionAuthSupport au = this.symmetricCryptoSessionAuthSupport;

			if( au == null ) {
				throw new IllegalStateException("sas not initialised yet");
			}

			try {
				return au.encryptShsData(stepData);
			}
			catch(CodecException e) {
				throw new CslCryptoSessionInitAuthException("failed to decode - step: " + this.stepIndex, e);
			}
		}

// instance section

	private ICslSymmetricCryptoSessionAuthSupport symmetricCryptoSessionAuthSupport = null;


	/**
	 * Supplies the system id, the nonce generator, the local public key and the handshake key
	 * derivation, and is shared by every handshake step.
	 */
	protected final ICslEcdhCryptoSessionAuthSupport 		ecdhCryptoSessionAuthSupport;
	protected final ICslSymmetricCryptoCodecFactory		symmetricCryptoCodecFactory;


	/**
	 * Set by whichever side creates its nonce first, and read again by the client in step 1 to
	 * derive the handshake key.
	 */
	private UBytes localRandomData = null;
	private UBytes localPublicKeyData = null;
	private UBytes remotePublicKeyData = null;

}
