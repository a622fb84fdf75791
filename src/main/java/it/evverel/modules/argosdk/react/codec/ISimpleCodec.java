package it.evverel.modules.argosdk.react.codec;

/**
 * Two-way converter: encode turns DT into ET, and decode turns ET back into DT.
 */
public interface ISimpleCodec<DT, ET> extends ISimpleEncoder<DT, ET>, ISimpleDecoder<ET, DT> {
  // no body here, just composition of superinterfaces
}
