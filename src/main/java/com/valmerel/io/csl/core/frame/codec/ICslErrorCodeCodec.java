package com.valmerel.io.csl.core.frame.codec;

import com.valmerel.iclc.io.codec.ISimpleDataCodec;
import com.valmerel.io.csl.core.frame.CslErrorCode;

/**
 * Codec of the error code in the raw payload of an error frame.
 */
public interface ICslErrorCodeCodec extends ISimpleDataCodec<CslErrorCode>
{
}
