package com.valmerel.iclc.io.codec;

/**
 * 基础codec的类
 * 
 * @param <T>          - 需要编码的类类型
 * 
 * @see ISimpleEncoder
 * @see ISimpleDecoder
 * 
 */
public interface ISimpleCodec<T, F> extends ISimpleEncoder<T, F>, ISimpleDecoder<T, F> {

}
