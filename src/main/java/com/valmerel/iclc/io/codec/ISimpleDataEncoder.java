package com.valmerel.iclc.io.codec;

/**
 * Encoder  objects serialized to byte arrays.
 * 将任意对象转换为字节数据的编码器
 *
 * @param <T>                        - 需要编码的对象类
 *
 * @see ISimpleDecoder
 * @see ISimpleEncoder
 * @see ISimpleDataDecoder
 * 
 */
public interface ISimpleDataEncoder<T> extends ISimpleEncoder<T, byte[]> {

}
