/*
 * Builds handshake handlers for sessions whose handshake key is agreed through an elliptic-curve
 * exchange. The factory keeps the configured key provider and derivation settings. Each
 * createHandshakeHandler call builds a fresh random generator and a fresh auth support from them,
 * then wraps that support in a new DefaultCslEcdhSymmetricCryptoSession4WayHandshakeHandler
 * together with the codec factory and timestamp provider held by the base class.
 */
package com.valmerel.io.csl.core.crypto.session.impl;

import com.valmerel.iclc.utils.lang.ArgUtils;
import com.valmerel.iclc.utils.time.ITimestampProvider;
import com.valmerel.io.csl.core.crypto.CslCryptoSystemID;
import com.valmerel.io.csl.core.crypto.codec.ICslSymmetricCryptoCodecFactory;
import com.valmerel.io.csl.core.crypto.exception.CslCryptoInitException;
import com.valmerel.io.csl.core.crypto.exception.CslCryptoKeyNotAvailableException;
import com.valmerel.io.csl.core.crypto.keystore.CslCryptoKd56cSettings;
import com.valmerel.io.csl.core.crypto.keystore.ICslCryptoKeyProvider;
import com.valmerel.io.csl.core.crypto.session.ICslCryptoSessionFactory;
import com.valmerel.io.csl.core.crypto.session.ICslCryptoSessionHandshakeHandler;
import com.valmerel.io.csl.core.frame.codec.support.ICslDataGenerator;

public final class DefaultCslEcdhSymmetricCryptoSessionFactory
	extends AbstractCslSymmetricCryptoSessionFactory
	implements ICslCryptoSessionFactory
{

// instance section

	public DefaultCslEcdhSymmetricCryptoSessionFactory(
		final CslCryptoSystemID cryptoSystemId,
		final ICslSymmetricCryptoCodecFactory symmetricCryptoCodecFactory,
		final ICslCryptoKeyProvider ecdhCryptoKeyProvider,
		final CslCryptoKd56cSettings kd56cSettings,
		final ITimestampProvider timestampProvider
	)
		throws IllegalArgumentException
	{
		// The base class keeps the system id, codec factory and timestamp provider, and
		// createHandshakeHandler reads them back as fields.
		super(cryptoSystemId, symmetricCryptoCodecFactory, timestampProvider);

		ArgUtils.assertNotNull(ecdhCryptoKeyProvider);
		ArgUtils.assertNotNull(kd56cSettings);

		this.ecdhCryptoKeyProvider = ecdhCryptoKeyProvider;
		this.kd56cSettings = kd56cSettings;
	}

//	api - AbstractCslSymmetricCryptoSessionFactory

	/*
	 * impl ICslCryptoSessionFactory
	 */
	@Override
	public final
	ICslCryptoSessionHandshakeHandler createHandshakeHandler()
		throws CslCryptoInitException, CslCryptoKeyNotAvailableException
	{
		// create shs request random generator

		final ICslDataGenerator randomGenerator = this.symmetricCryptoCodecFactory.createSessionRequestRandomNumberGenerator();

		// cs auth support

		final DefaultCslEcdh224r1Kd56cCryptoSessionAuthSupport ecdhCryptoSessionAuthSupport;

		// Each handler gets its own auth support and generator, so concurrent handshakes do not
		// share nonce or key-derivation state. The configured key provider and settings are shared
		// by all of them.
		ecdhCryptoSessionAuthSupport = new DefaultCslEcdh224r1Kd56cCryptoSessionAuthSupport(
			this.cryptoSystemId, randomGenerator, this.ecdhCryptoKeyProvider, this.kd56cSettings);

		// The handler derives its key block size from this codec factory's key size, so the
		// factory's key size fixes the handshake message lengths.
		return new DefaultCslEcdhSymmetricCryptoSession4WayHandshakeHandler(
			ecdhCryptoSessionAuthSupport, this.symmetricCryptoCodecFactory, this.timestampProvider
		);
	}

// instance section

	private final ICslCryptoKeyProvider 		ecdhCryptoKeyProvider;
	/**
	 * Passed unchanged to every auth support this factory creates.
	 */
	private final CslCryptoKd56cSettings 	kd56cSettings;

}
