/*
 * Encodes an error code as its value in one unsigned byte and decodes one byte back into an error
 * code; when the frame factory is given this codec, that one byte becomes the raw payload of an
 * error frame.
 */
package com.valmerel.io.csl.core.frame.codec.impl;

import com.valmerel.iclc.io.codec.core.IByteArrDecoder;
import com.valmerel.iclc.io.codec.core.IByteArrEncoder;
import com.valmerel.iclc.io.codec.exception.CodecException;
import com.valmerel.iclc.io.codec.impl.AbstractSimpleDataCodec;
import com.valmerel.io.csl.core.frame.CslErrorCode;
import com.valmerel.io.csl.core.frame.codec.ICslErrorCodeCodec;

/**
 * Codec of an error code: one byte (u8).
 */
public final class DefaultCslErrorCodeCodec
    extends AbstractSimpleDataCodec<CslErrorCode>
    implements ICslErrorCodeCodec
{

    @Override
    protected final void doEncode(Object object, IByteArrEncoder encoder)
        throws CodecException
    {
        encoder.addUInt8(((CslErrorCode) object).getValue());
    }

    @Override
    protected final Object doDecode(IByteArrDecoder decoder)
        throws CodecException
    {
        // Exactly one byte is read; any bytes after it stay in the decoder.
        doAssertBytesAvailable(decoder, 1);
        return new CslErrorCode(decoder.readUInt8());
    }
}
