package com.valmerel.iclc.io.codec.impl;

import com.valmerel.iclc.io.codec.ISimpleDataCodec;
import com.valmerel.iclc.io.codec.core.IByteArrDecoder;
import com.valmerel.iclc.io.codec.core.IByteArrEncoder;
import com.valmerel.iclc.io.codec.exception.CodecException;
import com.valmerel.iclc.io.codec.exception.InvalidInputException;
import com.valmerel.iclc.utils.lang.ArgUtils;
import com.valmerel.iclc.utils.lang.array.IBytes;
import com.valmerel.iclc.utils.lang.array.UBytes;

/**
 * Base of byte array codecs: subclasses write and read one object through the byte array encoder
 * and decoder. Unchecked failures inside the hooks, such as reads past the end, become
 * {@link CodecException}s; in strict mode bytes left after the object are rejected.
 *
 * @param <T> - the encoded and decoded type
 */
public abstract class AbstractSimpleDataCodec<T> extends AbstractStrictDataCodecSupport implements ISimpleDataCodec<T> {

    @Override
    public final byte[] encode(final T data) throws IllegalArgumentException, CodecException {
        ArgUtils.assertNotNull(data);
        // A fresh encoder for each call, so encode keeps no state between calls.
        final IByteArrEncoder encoder = createByteArrEncoder();
        try {
            doEncode(data, encoder);
        } catch (final RuntimeException e) {
            // Unchecked failures of the hook keep their cause but leave as a checked
            // CodecException. An example is a read past the end or a wrong cast of the Object
            // argument.
            throw new CodecException("internal error", e);
        }
        return encoder.getBytes();
    }

    @Override
    public final T decode(final byte[] data) throws IllegalArgumentException, CodecException {
        ArgUtils.assertNotNull(data);
        return decode(UBytes.createUnsafe(data));
    }

    @Override
    @SuppressWarnings("unchecked")
    public final T decode(final IBytes data) throws IllegalArgumentException, CodecException {
        ArgUtils.assertNotNull(data);
        final IByteArrDecoder decoder = createByteArrDecoder(data);
        final T result;
        try {
            // T is erased, so this cast is not checked here; a wrong result type fails at the
            // caller instead.
            result = (T) doDecode(decoder);
        } catch (final RuntimeException e) {
            throw new CodecException("internal error", e);
        }
        // Only reached after a successful decode, so a hook's own failure is reported first. A
        // remaining count of 0 always passes.
        if (rejectOverfullBuffer && decoder.getRemaining() > 0) {
            throw new InvalidInputException("overfull buffer - remaining: " + decoder.getRemaining());
        }
        return result;
    }

    protected abstract Object doDecode(final IByteArrDecoder byteArrDecoder) throws CodecException;

    protected abstract void doEncode(final Object object, final IByteArrEncoder byteArrEncoder) throws CodecException;
}
