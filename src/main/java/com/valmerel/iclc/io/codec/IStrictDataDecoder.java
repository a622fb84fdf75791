package com.valmerel.iclc.io.codec;

/**
 * Strict ( single robust ) decoder. Decoders of byte arrays to strongly defined by ABNF objects.
 * 
 * @apiNote 用于ABNF语法解码
 * 
 */
public interface IStrictDataDecoder extends ISimpleDataDecoder {

}
