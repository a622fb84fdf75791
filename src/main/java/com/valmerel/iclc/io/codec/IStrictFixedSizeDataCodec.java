package com.valmerel.iclc.io.codec;

/**
 * 固定长度的编码解码
 *
 *
 */
public interface IStrictFixedSizeDataCodec extends IFixedSizeDataCodec, IStrictDataDecoder {
}
