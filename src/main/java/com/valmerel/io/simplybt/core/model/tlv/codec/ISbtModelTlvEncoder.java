package com.valmerel.io.simplybt.core.model.tlv.codec;

import com.valmerel.iclc.io.codec.ISimpleEncoder;
import com.valmerel.io.simplybt.core.model.tlv.SbtTlv;

/**
 * Encodes a model into its TLV.
 */
public interface ISbtModelTlvEncoder<T> extends ISimpleEncoder<T, SbtTlv> {
}
