package com.valmerel.iclc.io.codec.core;

import com.valmerel.iclc.utils.lang.array.IBytes;

/**
 * byte array 解码工厂
 *
 * @see IByteArrDecoder
 */
public interface IByteArrDecoderFactory {

    /**
     * 字节数组上创建解码器 (check not null for sources)
     *
     * @param byteArr - 源字节数组
     * @return - 返回一个新的解码器
     * @throws IllegalArgumentException - 非法参数异常
     */
    IByteArrDecoder create(final byte[] byteArr)
            throws IllegalArgumentException;

    /**
     * 字节数组上创建解码器 (check not null for sources)
     *
     * @param ibyteArr - 字节数值完整长度的封装类
     * @return - 返回一个新的解码器
     * @throws IllegalArgumentException - 非法参数异常
     */
    IByteArrDecoder create(final IBytes ibyteArr)
            throws IllegalArgumentException;
}
