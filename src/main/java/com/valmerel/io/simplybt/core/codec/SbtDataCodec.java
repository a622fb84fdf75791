package com.valmerel.io.simplybt.core.codec;

import com.valmerel.iclc.io.codec.core.IByteArrDecoder;
import com.valmerel.iclc.io.codec.core.IByteArrEncoder;
import com.valmerel.iclc.io.codec.exception.CodecException;
import com.valmerel.iclc.io.codec.impl.AbstractSimpleDataCodec;
import com.valmerel.iclc.utils.lang.ArgUtils;

/**
 * Strict byte codec made of a writer and a reader: bytes left after the object are rejected, and a
 * read past the end or a value the model refuses fails with a CodecException.
 *
 * @param <T> - the encoded and decoded type
 */
public final class SbtDataCodec<T> extends AbstractSimpleDataCodec<T> {

    @FunctionalInterface
    public interface Writer<T> {
        void write(T value, IByteArrEncoder encoder) throws CodecException;
    }

    @FunctionalInterface
    public interface Reader<T> {
        T read(IByteArrDecoder decoder) throws CodecException;
    }

    private final Writer<T> writer;
    private final Reader<T> reader;

    /**
     * Both functions are required; a null fails here rather than at the first encode or decode.
     */
    public SbtDataCodec(final Writer<T> writer, final Reader<T> reader) throws IllegalArgumentException {
        ArgUtils.assertNotNull(writer);
        ArgUtils.assertNotNull(reader);
        this.writer = writer;
        this.reader = reader;
        // Strict mode: a reader that leaves bytes unread fails the decode, so every reader must
        // consume its payload to the end. A no-payload reader given one byte fails.
        this.rejectOverfullBuffer = true;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void doEncode(final Object object, final IByteArrEncoder encoder) throws CodecException {
        // The cast is unchecked because the base class passes the value as Object.
        writer.write((T) object, encoder);
    }

    @Override
    protected Object doDecode(final IByteArrDecoder decoder) throws CodecException {
        return reader.read(decoder);
    }
}
