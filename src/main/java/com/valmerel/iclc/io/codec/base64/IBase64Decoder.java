package com.valmerel.iclc.io.codec.base64;

import com.valmerel.iclc.io.codec.ISimpleDecoder;

/**
 * 将Base64字符集解码为字节的解码器
 *
 *
 * @see ISimpleDecoder
 */
public interface IBase64Decoder extends ISimpleDecoder<byte[], String[]> {

}
