/*
 * Battery states mapped to numeric codes that SmartLock.Builder stores; the codes don't follow
 * declaration order.
 */
package it.evverel.modules.argosdk.react.dto;

public enum SmartLockBatteryLevel {
    PERMANENT_POWERED_DEVICE(0),
    LEVEL_NA(1),
    LEVEL_CRITICAL(5),
    LEVEL_VERY_LOW(4),
    LEVEL_LOW(3),
    LEVEL_OK(2);

    public final int value;

    SmartLockBatteryLevel(int batteryLevel) {
        this.value = batteryLevel;
    }
}
