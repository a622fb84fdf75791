package com.valmerel.iclc.io.codec;

import com.valmerel.iclc.io.codec.exception.CodecException;

/**
 * Encoder of aobject to on arbitrary byte arrays.
 * 将任意对象转换为字节数据的编码器
 *
 *
 * @param <IN>           -需要编码的对象类
 * @param <OUT>  - 目标编码的类类型
 *
 * @see ISimpleDecoder
 */
public interface ISimpleEncoder<IN, OUT> {

    /**
     * 对给定的源进行编码
     *
     * @param data           - 需要编码的对象
     *
     * @throws IllegalArgumentException - 对象为null时的异常
     * @throws CodecException        - 编码过程中有其他异常
     */
    OUT encode(final IN data)
            throws IllegalArgumentException, CodecException;
}
