/*
 * Gives access to a context's base crypto session, its session management and the codec for
 * session requests, through three getters.
 */
package com.valmerel.io.csl.core.crypto.context;

import com.valmerel.io.csl.core.crypto.codec.ICslCryptoSessionRequestCodec;
import com.valmerel.io.csl.core.crypto.session.ICslCryptoSession;
import com.valmerel.io.csl.core.crypto.session.ICslCryptoSessionMgmt;

public interface ICslCoreCryptoContext
{
	ICslCryptoSession getBaseCryptoSession();


	ICslCryptoSessionMgmt getCryptoSessionMgmt();


	ICslCryptoSessionRequestCodec getCryptoSessionRequestCodec();
}
