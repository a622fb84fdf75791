package com.valmerel.io.csl.core.crypto.codec;

import com.valmerel.iclc.io.codec.ISimpleDataCodec;
import com.valmerel.io.csl.core.crypto.CslCryptoSessionRequest;

/**
*
* @see CslCryptoSessionRequest
**/
public interface ICslCryptoSessionRequestCodec extends ISimpleDataCodec<CslCryptoSessionRequest> {

}
