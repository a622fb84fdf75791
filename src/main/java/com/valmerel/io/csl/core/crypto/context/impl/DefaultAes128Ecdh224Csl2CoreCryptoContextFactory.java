/*
 * Builds core crypto contexts for a setup with two session kinds: a static symmetric one under
 * CslCryptoSystemID.BASE and an ECDH one under AES128_ECDH224R1_KD56C, which is also the default
 * handed to session management. The constructor wires both session factories to one shared
 * DefaultCsl2Aes128CryptoCodecFactory and the same timestamp provider, registers them in a map,
 * and prepares one base handshake result for the broadcast data session id. Each
 * createCoreCryptoContext call then opens a fresh base session from that stored result, builds a
 * new DefaultCslCryptoSessionMgmt over the map and takes the session request codec from the base
 * factory.
 */
package com.valmerel.io.csl.core.crypto.context.impl;

import com.valmerel.iclc.utils.lang.ArgUtils;
import com.valmerel.iclc.utils.time.ITimestampProvider;
import com.valmerel.io.csl.core.crypto.CslCryptoSystemID;
import com.valmerel.io.csl.core.crypto.codec.ICslCryptoSessionRequestCodec;
import com.valmerel.io.csl.core.crypto.codec.impl.DefaultCsl2Aes128CryptoCodecFactory;
import com.valmerel.io.csl.core.crypto.context.ICslCoreCryptoContext;
import com.valmerel.io.csl.core.crypto.context.ICslCoreCryptoContextFactory;
import com.valmerel.io.csl.core.crypto.exception.CslCryptoInitException;
import com.valmerel.io.csl.core.crypto.exception.CslCryptoKeyNotAvailableException;
import com.valmerel.io.csl.core.crypto.keystore.CslCryptoKd56cSettings;
import com.valmerel.io.csl.core.crypto.keystore.ICslCryptoKeyProvider;
import com.valmerel.io.csl.core.crypto.session.ICslCryptoSession;
import com.valmerel.io.csl.core.crypto.session.ICslCryptoSessionFactory;
import com.valmerel.io.csl.core.crypto.session.ICslCryptoSessionHandshakeResult;
import com.valmerel.io.csl.core.crypto.session.impl.DefaultCslCryptoSessionHandshakeResult;
import com.valmerel.io.csl.core.crypto.session.impl.DefaultCslCryptoSessionInfo;
import com.valmerel.io.csl.core.crypto.session.impl.DefaultCslCryptoSessionMgmt;
import com.valmerel.io.csl.core.crypto.session.impl.DefaultCslEcdhSymmetricCryptoSessionFactory;
import com.valmerel.io.csl.core.crypto.session.impl.DefaultCslStaticSymmetricCryptoSessionFactory;
import com.valmerel.io.csl.core.frame.CslSessionID;
import com.valmerel.io.csl.core.frame.codec.ICslFrameCodecFactory;

import java.util.HashMap;
import java.util.Map;

public final class DefaultAes128Ecdh224Csl2CoreCryptoContextFactory implements ICslCoreCryptoContextFactory
{
	/**
	 * Same id as the one given to the ECDH factory, so session management defaults to the ECDH
	 * system rather than BASE.
	 */
	private static final CslCryptoSystemID DEFAULT_CRYPTO_SYSTEM_ID = CslCryptoSystemID.AES128_ECDH224R1_KD56C;


	/**
	 * Built once in the constructor, so its info carries the construction time and every context
	 * created later opens its base session from this same result.
	 */
	private final ICslCryptoSessionHandshakeResult baseCryptoHandshakeResult;
	private final Map<CslCryptoSystemID, ICslCryptoSessionFactory> sessionFactoryMap;


	/**
	 * @throws IllegalArgumentException
	 */
	public DefaultAes128Ecdh224Csl2CoreCryptoContextFactory(final ICslFrameCodecFactory frameCodecFactory, final ICslCryptoKeyProvider staticKeyProvider, final ICslCryptoKeyProvider ecdhKeyProvider, final CslCryptoKd56cSettings settings, final ITimestampProvider timestampProvider) throws IllegalArgumentException
	{
		// All five arguments must be non-null; the checks run before any factory is built, so a
		// null argument fails before anything is set up.
		ArgUtils.assertNotNull(frameCodecFactory);
		ArgUtils.assertNotNull(staticKeyProvider);
		ArgUtils.assertNotNull(ecdhKeyProvider);
		ArgUtils.assertNotNull(settings);
		ArgUtils.assertNotNull(timestampProvider);

		// base codec factory
		final DefaultCsl2Aes128CryptoCodecFactory codecFactory = new DefaultCsl2Aes128CryptoCodecFactory(frameCodecFactory);

		// symmetric session factory with base crypto system
		final ICslCryptoSessionFactory staticSessionFactory = new DefaultCslStaticSymmetricCryptoSessionFactory(CslCryptoSystemID.BASE, codecFactory, staticKeyProvider, timestampProvider);

		// base handshake result
		final DefaultCslCryptoSessionInfo info = new DefaultCslCryptoSessionInfo(CslCryptoSystemID.BASE, timestampProvider.getMs());
		this.baseCryptoHandshakeResult = new DefaultCslCryptoSessionHandshakeResult(CslSessionID.BROADCAST_DATA, info, staticKeyProvider);

		// ecdh session factory
		final DefaultCslEcdhSymmetricCryptoSessionFactory ecdhSessionFactory = new DefaultCslEcdhSymmetricCryptoSessionFactory(CslCryptoSystemID.AES128_ECDH224R1_KD56C, codecFactory, ecdhKeyProvider, settings, timestampProvider);

		// session factory map
		this.sessionFactoryMap = new HashMap<>();
		// Keyed by each factory's own reported id, which the BASE lookup in
		// createCoreCryptoContext relies on; if both factories reported the same id, the second
		// put would replace the first.
		sessionFactoryMap.put(staticSessionFactory.getCryptoSystemId(), staticSessionFactory);
		sessionFactoryMap.put(ecdhSessionFactory.getCryptoSystemId(), ecdhSessionFactory);
	}


	@Override
	public final ICslCoreCryptoContext createCoreCryptoContext() throws CslCryptoInitException
	{
		// prepare base session
		final ICslCryptoSessionFactory baseSessionFactory = sessionFactoryMap.get(CslCryptoSystemID.BASE);
		final ICslCryptoSession baseCryptoSession;

		try
		{
			// If nothing were registered under BASE, this call on the null lookup result would
			// throw a RuntimeException and surface as the internal-error CslCryptoInitException
			// below.
			baseCryptoSession = baseSessionFactory.createSession(baseCryptoHandshakeResult);
		}
		catch (final RuntimeException e)
		{
			// Unchecked failures are wrapped as well, so callers only ever see
			// CslCryptoInitException; the message marks this case as internal.
			throw new CslCryptoInitException("failed to prepare base session (internal error)", e);
		}
		catch (final CslCryptoKeyNotAvailableException e)
		{
			throw new CslCryptoInitException("failed to prepare base session", e);
		}

		// create session management
		final DefaultCslCryptoSessionMgmt sessionMgmt = new DefaultCslCryptoSessionMgmt(DEFAULT_CRYPTO_SYSTEM_ID, sessionFactoryMap);

		// create session codec
		final ICslCryptoSessionRequestCodec cryptoSessionReqCodec = baseSessionFactory.createSessionRequestCodec();

		// create context
		return new DefaultCslCoreCryptoContext(baseCryptoSession, sessionMgmt, cryptoSessionReqCodec);
	}
}
