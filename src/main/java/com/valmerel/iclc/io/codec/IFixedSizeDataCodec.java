package com.valmerel.iclc.io.codec;

/**
 * Common codec of fixed-size byte arrays to/from objects 
 * 
 * 固定长度的字节数据与对象互转的编码方法
 * 
 * @param <T> - 数据编码和解码的类类型
 * 
 * @see ISimpleDataEncoder
 * @see ISimpleDataDecoder
 * 
 */
public interface IFixedSizeDataCodec<T> extends ISimpleDataCodec<T> {

    /**
     * 返回编码后数据的固定长度
     */
    int getEncodedSize();
}
