package com.valmerel.iclc.io.codec;

/**
 * Codec of objects to and from byte arrays.
 *
 * @param <T> - the encoded and decoded type
 *
 * @see ISimpleDataEncoder
 * @see ISimpleDataDecoder
 */
public interface ISimpleDataCodec<T> extends ISimpleDataEncoder<T>, ISimpleDataDecoder<T> {

}
