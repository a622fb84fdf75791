package com.valmerel.io.simplybt.core.model.tlv.codec;

/**
 * Encodes a model into its TLV and back.
 */
public interface ISbtModelTlvCodec<T> extends ISbtModelTlvEncoder<T>, ISbtModelTlvDecoder<T> {
}
