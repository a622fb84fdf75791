/*
 * Maps between the SDK device type and DeviceType. Three pairs are renamed: X1R_EVO with X1REVO,
 * STYLOS_LED with STYLOS, and STYLOS_KD with STYLOS_DISPLAY.
 */
package it.evverel.modules.argosdk.react.codec.impl;

import com.valmerel.droid.argo.sdk.api.model.device.ArgoDeviceType;

import it.evverel.modules.argosdk.react.codec.ISimpleCodec;
import it.evverel.modules.argosdk.react.dto.DeviceType;

public class DeviceTypeCodec implements ISimpleCodec<DeviceType, ArgoDeviceType> {
  @Override
  public DeviceType decode(ArgoDeviceType data) {
    // Any SDK type not listed decodes to null rather than throwing, so callers must accept a null
    // type. A null input throws NullPointerException from the switch.
    switch (data) {
      case LOCKER:
        return DeviceType.LOCKER;
      case ARIES:
        return DeviceType.ARIES;
      case SMART_RELAY:
        return DeviceType.SMART_RELAY;
      case LIBRA:
        return DeviceType.LIBRA;
      case X1R_EVO:
        return DeviceType.X1REVO;
      case STYLOS_LED:
        return DeviceType.STYLOS;
      case STYLOS_KD:
        return DeviceType.STYLOS_DISPLAY;
      default:
        return null;
    }
  }

  @Override
  public ArgoDeviceType encode(DeviceType data) {
    // Mirrors decode, so all seven listed pairs round-trip. Unlisted values return null.
    switch (data) {
      case LOCKER:
        return ArgoDeviceType.LOCKER;
      case ARIES:
        return ArgoDeviceType.ARIES;
      case SMART_RELAY:
        return ArgoDeviceType.SMART_RELAY;
      case LIBRA:
        return ArgoDeviceType.LIBRA;
      case X1REVO:
        return ArgoDeviceType.X1R_EVO;
      case STYLOS:
        return ArgoDeviceType.STYLOS_LED;
      case STYLOS_DISPLAY:
        return ArgoDeviceType.STYLOS_KD;
      default:
        return null;
    }
  }
}
