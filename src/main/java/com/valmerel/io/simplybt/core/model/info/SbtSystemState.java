/*
 * Holds the device's state as reported. Operational mode and battery level are required and
 * checked for null, and the open modes are a bit set that the constructor bounds to 0 to 15, the
 * four OPEN_MODE_* bits.
 */
package com.valmerel.io.simplybt.core.model.info;

import com.valmerel.iclc.model.core.pojo.AbstractSimplePojo;
import com.valmerel.iclc.utils.lang.ArgUtils;
import com.valmerel.io.simplybt.core.model.device.SbtDeviceBatteryLevel;
import com.valmerel.io.simplybt.core.model.device.SbtDeviceOperationalMode;

/**
 * The device's state: operational mode, battery level and the open modes set (OPEN_MODE_* bits).
 */
public final class SbtSystemState extends AbstractSimplePojo {

    public static final int OPEN_MODE_PRIVACY = 0x01;
    public static final int OPEN_MODE_VIP = 0x02;
    public static final int OPEN_MODE_PASSAGE_NORMAL = 0x04;
    public static final int OPEN_MODE_PASSAGE_LIGHT = 0x08;

    private final SbtDeviceOperationalMode operationalMode;
    private final SbtDeviceBatteryLevel batteryLevel;
    /**
     * Test a mode with a mask: with openModes 0x05, 0x05 & OPEN_MODE_PASSAGE_NORMAL is 0x04, so
     * that mode is set, and 0x05 & OPEN_MODE_VIP is 0, so that mode is not.
     */
    private final int openModes;

    public SbtSystemState(final SbtDeviceOperationalMode operationalMode, final SbtDeviceBatteryLevel batteryLevel,
            final int openModes) throws IllegalArgumentException {
        ArgUtils.assertNotNull(operationalMode);
        ArgUtils.assertNotNull(batteryLevel);
        // 0x0F covers the four bits, so a value such as 0x10 is rejected.
        ArgUtils.assertInRange(openModes, 0, 0x0F);
        this.operationalMode = operationalMode;
        this.batteryLevel = batteryLevel;
        this.openModes = openModes;
    }

    public final SbtDeviceOperationalMode getOperationalMode() {
        return operationalMode;
    }

    public final SbtDeviceBatteryLevel getBatteryLevel() {
        return batteryLevel;
    }

    public final int getOpenModes() {
        return openModes;
    }
}
