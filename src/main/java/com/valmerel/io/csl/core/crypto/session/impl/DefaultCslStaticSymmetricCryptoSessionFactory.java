/*
 * Builds handshake handlers for sessions that use a configured symmetric key. Each
 * createHandshakeHandler call creates a fresh random generator and a handshake cipher codec keyed
 * by the configured provider. It combines them into a new auth support and returns a new
 * DefaultCslStaticSymmetricCryptoSession4WayHandshakeHandler. The codec factory, system id and
 * timestamp provider are kept by the base class.
 */
package com.valmerel.io.csl.core.crypto.session.impl;

import com.valmerel.iclc.cipher.codec.ICipherCodec;
import com.valmerel.iclc.utils.lang.ArgUtils;
import com.valmerel.iclc.utils.time.ITimestampProvider;
import com.valmerel.io.csl.core.crypto.CslCryptoSystemID;
import com.valmerel.io.csl.core.crypto.codec.ICslSymmetricCryptoCodecFactory;
import com.valmerel.io.csl.core.crypto.exception.CslCryptoInitException;
import com.valmerel.io.csl.core.crypto.exception.CslCryptoKeyNotAvailableException;
import com.valmerel.io.csl.core.crypto.keystore.ICslCryptoKeyProvider;
import com.valmerel.io.csl.core.crypto.session.ICslCryptoSessionFactory;
import com.valmerel.io.csl.core.crypto.session.ICslCryptoSessionHandshakeHandler;
import com.valmerel.io.csl.core.frame.codec.support.ICslDataGenerator;

public final class DefaultCslStaticSymmetricCryptoSessionFactory
	extends AbstractCslSymmetricCryptoSessionFactory
	implements ICslCryptoSessionFactory
{

// instance section

	public DefaultCslStaticSymmetricCryptoSessionFactory(
		final CslCryptoSystemID cryptoSystemId,
		final ICslSymmetricCryptoCodecFactory symmetricCryptoCodecFactory,
		final ICslCryptoKeyProvider symmetricCryptoKeyProvider,
		final ITimestampProvider timestampProvider
	)
		throws IllegalArgumentException
	{
		// The base class stores the system id, codec factory and timestamp provider that
		// createHandshakeHandler uses.
		super(cryptoSystemId, symmetricCryptoCodecFactory, timestampProvider);

		ArgUtils.assertNotNull(symmetricCryptoKeyProvider);

		this.symmetricCryptoKeyProvider = symmetricCryptoKeyProvider;
	}

//	api - AbstractCslSymmetricCryptoSessionFactory

	@Override
	public final
	ICslCryptoSessionHandshakeHandler createHandshakeHandler()
			throws CslCryptoInitException, CslCryptoKeyNotAvailableException
	{
		// create shs request random generator
		final ICslDataGenerator randomGenerator = this.symmetricCryptoCodecFactory.createSessionRequestRandomNumberGenerator();

		// create symmetric codec inited with shs key provider

		final ICipherCodec symmetricCryptoCodec = this.symmetricCryptoCodecFactory.createSessionHandshakeCipherCodec(this.symmetricCryptoKeyProvider);

		final DefaultCslSymmetricCryptoSessionAuthSupport authSupport;
		
		// The same key provider is handed both to the cipher codec and to the auth support, which
		// later initialises session keys from it. The key size comes from the codec factory.
		authSupport = new DefaultCslSymmetricCryptoSessionAuthSupport(
			this.cryptoSystemId, 
			this.symmetricCryptoCodecFactory.getKeySize(), 
			randomGenerator, 
			symmetricCryptoCodec, 
			this.symmetricCryptoKeyProvider
		);

		// Every call returns a new handler with its own generator, codec and auth support, so
		// handlers do not share handshake state.
		return new DefaultCslStaticSymmetricCryptoSession4WayHandshakeHandler(authSupport, this.timestampProvider);
	}

// instance section

	protected final ICslCryptoKeyProvider symmetricCryptoKeyProvider;
}
