/*
 * Device kinds a SmartLock carries, sent to React by constant name.
 */
package it.evverel.modules.argosdk.react.dto;

public enum DeviceType {
    ARIES,
    LIBRA,
    LOCKER,
    SMART_RELAY,
    STYLOS,
    STYLOS_DISPLAY,
    X1REVO
}
