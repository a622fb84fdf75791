/*
 * Declares the reverse conversion, from DT values to ET values.
 */
package it.evverel.modules.argosdk.react.codec;

public interface ISimpleEncoder<DT, ET> {
    ET encode(DT input);
}
