/*
 * Declares a one-way conversion from ET values to DT values.
 */
package it.evverel.modules.argosdk.react.codec;

public interface ISimpleDecoder<ET, DT> {
    DT decode(ET input);
}
