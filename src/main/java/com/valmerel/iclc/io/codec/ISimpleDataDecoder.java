package com.valmerel.iclc.io.codec;

import com.valmerel.iclc.io.codec.exception.CodecException;
import com.valmerel.iclc.utils.lang.array.IBytes;

/**
 * Decoder of arbitrary byte arrays objects.
 * 将任意字节数据解码为对象的解码器.
 * 
 * @param <T> - 设置解码的对象类
 * 
 * @see ISimpleEncoder
 * @see ISimpleDecoder
 * @see com.valmerel.iclc.io.codec.ISimpleDataCodec
 * 
 */
public interface ISimpleDataDecoder<T> extends ISimpleDecoder<T, byte[]> {

    /**
     * 将所给的数据解码
     *
     * @param bytes     - input IBytes
     * @return - decoded from input byte array value
     * @throws IllegalArgumentException - 解码过程中有无效参数的错误
     * @throws CodecException           - 解码过程中有其他错误
     */
    T decode(final IBytes bytes)
            throws IllegalArgumentException, CodecException;
}
