/*
 * Holder returned by the context factory: the constructor rejects null for each of its three parts
 * and keeps them in final fields, which the getters return unchanged, so a constructed context
 * never hands out null.
 */
package com.valmerel.io.csl.core.crypto.context.impl;

import com.valmerel.iclc.model.core.pojo.AbstractSimplePojo;
import com.valmerel.iclc.utils.lang.ArgUtils;
import com.valmerel.io.csl.core.crypto.codec.ICslCryptoSessionRequestCodec;
import com.valmerel.io.csl.core.crypto.context.ICslCoreCryptoContext;
import com.valmerel.io.csl.core.crypto.session.ICslCryptoSession;
import com.valmerel.io.csl.core.crypto.session.ICslCryptoSessionMgmt;

public final class DefaultCslCoreCryptoContext extends AbstractSimplePojo implements ICslCoreCryptoContext
{
	/**
	 * Held by reference, so every getter call returns the same session, management and codec
	 * objects that were passed in.
	 */
	protected final ICslCryptoSession baseCryptoSession;
	protected final ICslCryptoSessionMgmt cryptoSessionMgmt;
	protected final ICslCryptoSessionRequestCodec cryptoSessionRequestCodec;


	public DefaultCslCoreCryptoContext(final ICslCryptoSession baseCryptoSession, final ICslCryptoSessionMgmt cryptoSessionMgmt, final ICslCryptoSessionRequestCodec cryptoSessionRequestCodec) throws IllegalArgumentException
	{
		ArgUtils.assertNotNull(baseCryptoSession);
		ArgUtils.assertNotNull(cryptoSessionMgmt);
		ArgUtils.assertNotNull(cryptoSessionRequestCodec);

		this.baseCryptoSession = baseCryptoSession;
		this.cryptoSessionMgmt = cryptoSessionMgmt;
		this.cryptoSessionRequestCodec = cryptoSessionRequestCodec;
	}


	@Override
	public final ICslCryptoSession getBaseCryptoSession()
	{
		return baseCryptoSession;
	}


	@Override
	public final ICslCryptoSessionMgmt getCryptoSessionMgmt()
	{
		return cryptoSessionMgmt;
	}


	@Override
	public final ICslCryptoSessionRequestCodec getCryptoSessionRequestCodec()
	{
		return cryptoSessionRequestCodec;
	}
}
