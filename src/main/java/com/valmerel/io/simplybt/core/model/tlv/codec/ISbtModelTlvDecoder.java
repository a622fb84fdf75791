package com.valmerel.io.simplybt.core.model.tlv.codec;

import com.valmerel.iclc.io.codec.ISimpleDecoder;
import com.valmerel.io.simplybt.core.model.tlv.SbtTlv;

/**
 * Decodes a model from its TLV.
 */
public interface ISbtModelTlvDecoder<T> extends ISimpleDecoder<T, SbtTlv> {
}
