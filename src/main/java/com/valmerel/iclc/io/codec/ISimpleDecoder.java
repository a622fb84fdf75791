package com.valmerel.iclc.io.codec;

import com.valmerel.iclc.io.codec.exception.CodecException;

/**
 * Decoder of arbitrary byte arrays to objects，字节数据解码为对象的解码器
 * 将目标字节数据转换为指定类的对象
 *
 *
 * @param <OUT>   - 设置解码的类类型
 * @param <IN>  - 待转换的字节内容
 *
 */
public interface ISimpleDecoder<OUT, IN> {

    /**
     * 将所给的数据解码
     *
     * @param data - 需要解码的数据
     * @return - 解码后的数据
     *
     * @throws IllegalArgumentException - 解码过程中有无效参数的错误
     * @throws CodecException        - 解码过程中有其他错误
     */
    OUT decode(final IN data)
            throws IllegalArgumentException, CodecException;
}
