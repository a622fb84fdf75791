package com.valmerel.droid.argo.sdk.internal.model.device.impl;

import com.valmerel.droid.argo.sdk.api.model.device.ArgoDeviceBatteryLevel;
import com.valmerel.droid.argo.sdk.api.model.device.ArgoDeviceFeatureLevel;
import com.valmerel.droid.argo.sdk.api.model.device.ArgoDeviceLoginOptions;
import com.valmerel.droid.argo.sdk.api.model.device.ArgoDeviceOpenType;
import com.valmerel.droid.argo.sdk.api.model.device.ArgoDeviceOperationalMode;
import com.valmerel.droid.argo.sdk.api.model.device.ArgoDeviceSystemState;
import com.valmerel.droid.argo.sdk.api.model.device.ArgoDeviceType;
import com.valmerel.droid.argo.sdk.internal.model.device.IArgoSbtDeviceModelAdapter;
import com.valmerel.iclc.utils.lang.ArgUtils;
import com.valmerel.io.simplybt.core.model.device.SbtDeviceBatteryLevel;
import com.valmerel.io.simplybt.core.model.device.SbtDeviceOperationalMode;
import com.valmerel.io.simplybt.core.model.info.SbtDeviceCapabilities;
import com.valmerel.io.simplybt.core.model.info.SbtFeatureLevel;
import com.valmerel.io.simplybt.core.model.info.SbtSystemState;
import com.valmerel.io.simplybt.core.model.login.SbtLoginOptions;
import com.valmerel.io.simplybt.core.model.open.SbtOpenType;

/**
 * Device adapter. Enums map to the SimplyBT ones of the same name; the battery level is
 * PERMANENT_POWERED_DEVICE for a permanently powered device, else LEVEL_ + the SimplyBT level.
 * <p>
 * Advert encoding: among the advert's 16-bit service UUIDs, the first one whose high byte is 0xA0
 * is the type UUID, its low byte the {@link ArgoDeviceType} ordinal (0 ARIES, 1 LIBRA, 2 LOCKER,
 * 3 SMART_RELAY, 4 X1R_EVO, 5 STYLOS_LED, 6 STYLOS_KD). The UUID right after it is the state UUID:
 * bits 0-3 the open modes (SbtSystemState.OPEN_MODE_* bits), bit 4 master mode, bits 5-6 the
 * capabilities (SbtDeviceCapabilities.CAP_* bits, shifted left by 5), bits 8-10 the
 * SbtDeviceBatteryLevel ordinal (0 NA, 1 OK, 2 LOW, 3 VERY_LOW, 4 CRITICAL), other bits 0.
 * {@link #encodeAdvertServiceUuids} writes it.
 */
public final class DefaultArgoSbtDeviceModelAdapter implements IArgoSbtDeviceModelAdapter {
    /**
     * High byte 0xA0 with the low byte 0. OR-ing in a type ordinal below 256 gives the type UUID,
     * e.g. LIBRA gives 0xA001.
     */
    private static final int TYPE_UUID_MARK = 0xA000;
    private static final int STATE_MASTER = 0x10;
    private static final int STATE_CAPS_SHIFT = 5;
    private static final int STATE_BATTERY_SHIFT = 8;

    /**
     * The two service UUIDs (type, state) that advertise a device as this class decodes them.
     */
    public static int[] encodeAdvertServiceUuids(final ArgoDeviceType type, final SbtSystemState state, final SbtDeviceCapabilities capabilities)
            throws IllegalArgumentException {
        ArgUtils.assertNotNull(type);
        ArgUtils.assertNotNull(state);
        ArgUtils.assertNotNull(capabilities);
        final int master = state.getOperationalMode() == SbtDeviceOperationalMode.MASTER ? STATE_MASTER : 0;
        // Nothing is masked. Open modes must fit in 4 bits and capability flags in 2, or they
        // overwrite neighbouring fields. Example: open modes 0x3, MASTER, capabilities 0x1 and
        // battery LOW (2) give 0x3 | 0x10 | 0x20 | 0x200 = 0x233.
        return new int[] { TYPE_UUID_MARK | type.ordinal(),
                state.getOpenModes() | master | capabilities.getFlags() << STATE_CAPS_SHIFT | state.getBatteryLevel().ordinal() << STATE_BATTERY_SHIFT };
    }

    @Override
    public final AdvertData decodeAdvert(final int[] serviceUuid16Values) throws IllegalArgumentException {
        ArgUtils.assertNotNull(serviceUuid16Values);
        // Stops one short of the end, so i + 1 always exists. A type UUID in the last slot is
        // ignored, and arrays shorter than 2 always throw.
        for (int i = 0; i < serviceUuid16Values.length - 1; i++) {
            // Masking only the low byte keeps every higher bit: 0xA003 matches, 0x1A003 does not.
            if ((serviceUuid16Values[i] & ~0xFF) == TYPE_UUID_MARK) {
                final int typeIdx = serviceUuid16Values[i] & 0xFF;
                final int state = serviceUuid16Values[i + 1];
                final int batteryIdx = state >> STATE_BATTERY_SHIFT;
                // 0x077F allows bits 0-6 and 8-10. A negative state has high bits set, so it is
                // rejected here before batteryIdx, which the arithmetic shift leaves negative, is
                // used as an index.
                if (typeIdx >= ArgoDeviceType.values().length || (state & ~0x077F) != 0 || batteryIdx >= SbtDeviceBatteryLevel.values().length) {
                    // Only the first type UUID counts. If its pair is malformed, the advert is
                    // rejected even if a later pair would decode.
                    break;
                }
                final SbtSystemState sbtState = new SbtSystemState(
                        (state & STATE_MASTER) != 0 ? SbtDeviceOperationalMode.MASTER : SbtDeviceOperationalMode.NORMAL,
                        SbtDeviceBatteryLevel.values()[batteryIdx], state & 0x0F);
                // Bits 5-6 give the capabilities, e.g. 0x233 >> 5 & 0x03 = 1.
                final SbtDeviceCapabilities capabilities = new SbtDeviceCapabilities(state >> STATE_CAPS_SHIFT & 0x03);
                return new AdvertData(ArgoDeviceType.values()[typeIdx], wrapDeviceSystemState(sbtState, capabilities));
            }
        }
        throw new IllegalArgumentException("not an Argo device advert");
    }

    @Override
    public final ArgoDeviceSystemState wrapDeviceSystemState(final SbtSystemState systemState, final SbtDeviceCapabilities capabilities) throws IllegalArgumentException {
        ArgUtils.assertNotNull(systemState);
        ArgUtils.assertNotNull(capabilities);
        // A permanently powered device ignores the reported battery level. Otherwise LOW maps to
        // LEVEL_LOW, and valueOf throws IllegalArgumentException for a level with no matching
        // constant.
        final ArgoDeviceBatteryLevel batteryLevel = capabilities.isPermanentPowered() ? ArgoDeviceBatteryLevel.PERMANENT_POWERED_DEVICE
                : ArgoDeviceBatteryLevel.valueOf("LEVEL_" + systemState.getBatteryLevel().name());
        return new DefaultArgoDeviceSystemState(batteryLevel, ArgoDeviceOperationalMode.valueOf(systemState.getOperationalMode().name()),
                systemState.getOpenModes(), capabilities.isUserLoginSupported());
    }

    @Override
    public final ArgoDeviceFeatureLevel wrapFeatureLevel(final SbtFeatureLevel featureLevel) throws IllegalArgumentException {
        return ArgoDeviceFeatureLevel.valueOf(ArgUtils.checkNotNull(featureLevel).name());
    }

    @Override
    public final SbtOpenType unwrapOpenType(final ArgoDeviceOpenType openType) throws IllegalArgumentException {
        return SbtOpenType.valueOf(ArgUtils.checkNotNull(openType).name());
    }

    @Override
    public final SbtLoginOptions unwrapLoginOptions(final ArgoDeviceLoginOptions loginOptions) throws IllegalArgumentException {
        return new SbtLoginOptions(ArgUtils.checkNotNull(loginOptions).isMasterMode());
    }

    @Override
    public final ArgoDeviceLoginOptions.Builder createLoginOptionsBuilder() {
        return new DefaultArgoDeviceLoginOptions.Builder();
    }

    @Override
    public final ArgoDeviceLoginOptions.Builder createLoginOptionsBuilder(final ArgoDeviceLoginOptions loginOptions) throws IllegalArgumentException {
        return new DefaultArgoDeviceLoginOptions.Builder(loginOptions);
    }
}
