/*
 * Runs the four-step session handshake with a preconfigured symmetric key instead of a key
 * exchange. The client adds no request data, and the server rejects any request data that is
 * present. From then on, each step decrypts the peer's data through the shared authSupport, hands
 * it to the matching base-class check, and encrypts the next step's data. The key block size and
 * system id both come from that same authSupport, which is fixed at construction.
 */
package com.valmerel.io.csl.core.crypto.session.impl;

import com.valmerel.iclc.io.codec.exception.CodecException;
import com.valmerel.iclc.utils.lang.ArgUtils;
import com.valmerel.iclc.utils.lang.array.UBytes;
import com.valmerel.iclc.utils.time.ITimestampProvider;
import com.valmerel.io.csl.core.crypto.CslCryptoSystemID;
import com.valmerel.io.csl.core.crypto.exception.CslCryptoException;
import com.valmerel.io.csl.core.crypto.keystore.ICslCryptoKeyProvider;
import com.valmerel.io.csl.core.crypto.session.ICslCryptoSessionHandshakeHandler;
import com.valmerel.io.csl.core.crypto.session.ICslCryptoSessionInfo;
import com.valmerel.io.csl.core.crypto.session.ICslSymmetricCryptoSessionAuthSupport;
import com.valmerel.io.csl.core.crypto.session.exception.CslCryptoSessionInitAuthException;
import com.valmerel.io.csl.core.crypto.session.exception.CslCryptoSessionInitException;
import com.valmerel.io.csl.core.frame.codec.support.ICslDataGenerator;

public final class DefaultCslStaticSymmetricCryptoSession4WayHandshakeHandler 
	extends AbstractCslCryptoSession4WayHandshakeHandler
	implements ICslCryptoSessionHandshakeHandler
{

// instance section

	/*
	 * Constructor
	 */
	public DefaultCslStaticSymmetricCryptoSession4WayHandshakeHandler(
		final ICslSymmetricCryptoSessionAuthSupport authSupport, ITimestampProvider timestampProvider
	)
		throws IllegalArgumentException
	{
		// The key block size comes from the auth support, not from a codec key size, so the auth
		// support alone determines the step data sizes.
		super(ArgUtils.checkNotNull(authSupport).getKeyBlockSize(), timestampProvider);

		this.authSupport = authSupport;
	}

// api - ICslCryptoSessionHandshakeHandler

	@Override
	public final CslCryptoSystemID 	getCryptoSystemId()	{
		return this.authSupport.getSystemId();
	}

//	impl/internals

	@Override
	protected final
	ICslDataGenerator getRandomDataGenerator()
	{
		return this.authSupport.getRandomDataGenerator();
	}

	@Override
	protected final ICslCryptoSessionInfo initSessionInfo()
		throws IllegalStateException
	{
		long handshakeTimestamp = getHandshakeTimestamp();

		// Session info records only the system id and timestamp, because no public keys are
		// exchanged.
		return new DefaultCslCryptoSessionInfo(this.authSupport.getSystemId(), handshakeTimestamp);
	}

	@Override
	protected final
	void initSessionKeyProvider(final ICslCryptoKeyProvider sessionKeyProvider)
		throws IllegalArgumentException, IllegalStateException, CslCryptoSessionInitException
	{
		try {
			this.authSupport.initSessionKeyProvider(this.keyBlocks, sessionKeyProvider);
		}
		catch(CslCryptoException e) {
			throw new CslCryptoSessionInitException(e);
		}
	}

	/**
	 * No additional request data is sent for a static key handshake.
	 */
	@Override
	protected final
	UBytes doCreateAddClientSessionRequestData()
		throws IllegalStateException, CslCryptoSessionInitException
	{
		return null;
	}


	/**
	 * <pre>
	 * check that no request data was given
	 * create plain data
	 * encrypt(plain data)
	 * </pre>
	 */
	@Override
	protected final
	UBytes doProcessHandshakeRequest(final UBytes encrRequestData)
		throws IllegalArgumentException, CslCryptoSessionInitAuthException
	{
		// A null request and an empty request are both accepted, since the client sends null. Any
		// byte of extra data fails the handshake.
		if( encrRequestData != null && encrRequestData.length() != 0 ) {
			throw new CslCryptoSessionInitAuthException("unexpected additional request data");
		}
		
		// Step 1 is produced by the server immediately, because the static key needs no setup.
		final UBytes stepData = createStep1Data();

		return doEncryptSymmetricShsStepData(stepData);
	}


	/**
	 * <pre>
	 * decode(input)
	 * check auth data
	 * create plain data
	 * encrypt(plain data)
	 * </pre>
	 */
	@Override
	protected final UBytes doProcessHandshakeStep1(final UBytes encrStepData)
		throws IllegalArgumentException, CslCryptoSessionInitAuthException
	{
		final UBytes stepData = doDecryptSymmetricShsStepData(encrStepData);
		super.processStep1Data(stepData);

		final UBytes step2Data = createStep2Data();

		return doEncryptSymmetricShsStepData(step2Data);
	}

	/**
	 * <pre>
	 * decode(input)
	 * check auth data
	 * create plain data
	 * encrypt(plain data)
	 * </pre>
	 */
	@Override
	protected final UBytes doProcessHandshakeStep2(final UBytes encrStepData)
		throws IllegalArgumentException, CslCryptoSessionInitAuthException
	{
		final UBytes stepData = doDecryptSymmetricShsStepData(encrStepData);
		super.processStep2Data(stepData);

		final UBytes step3Data = createStep3Data();

		return doEncryptSymmetricShsStepData(step3Data);
	}


	/**
	 * decode(input)
	 * check auth data
	 */
	@Override
	protected final void doProcessHandshakeStep3(final UBytes encrStepData)
		throws IllegalArgumentException, CslCryptoSessionInitAuthException
	{
		final UBytes stepData = doDecryptSymmetricShsStepData(encrStepData);
		super.processStep3Data(stepData);
	}

//	shs en/decoding

	private UBytes	doDecryptSymmetricShsStepData(final UBytes encrStepData)
		throws CslCryptoSessionInitAuthException
	{
		// Null step data from the peer is treated as an auth failure and not an argument error.
		if( encrStepData == null ) {
			throw new CslCryptoSessionInitAuthException("got null shs data");
		}

		try {
			return this.authSupport.decryptShsData(encrStepData);
		}
		catch(CodecException e) {
			throw new CslCryptoSessionInitAuthException("failed to decode - step: " + this.stepIndex, e);
		}
	}

	private
	UBytes doEncryptSymmetricShsStepData(final UBytes stepData)
		throws CslCryptoSessionInitAuthException
	{
		if( stepData == null ) {
			throw new CslCryptoSessionInitAuthException("got null shs data");
		}

		try {
			return this.authSupport.encryptShsData(stepData);
		}
		catch(CodecException e) {
			// Encode failures are labelled with stepIndex + 1, while decode failures use stepIndex
			// as it stands.
			throw new CslCryptoSessionInitAuthException("failed to encode - step: " + (this.stepIndex + 1), e);
		}
	}

// instance section

	private final ICslSymmetricCryptoSessionAuthSupport authSupport;
}
