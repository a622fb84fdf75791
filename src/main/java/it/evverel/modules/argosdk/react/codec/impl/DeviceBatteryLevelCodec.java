/*
 * Converts battery levels between the SDK enum and SmartLockBatteryLevel in both directions. Each
 * of the six constants maps to the constant with the same name.
 */
package it.evverel.modules.argosdk.react.codec.impl;

import com.valmerel.droid.argo.sdk.api.model.device.ArgoDeviceBatteryLevel;

import it.evverel.modules.argosdk.react.codec.ISimpleCodec;
import it.evverel.modules.argosdk.react.dto.SmartLockBatteryLevel;

public class DeviceBatteryLevelCodec implements ISimpleCodec<SmartLockBatteryLevel, ArgoDeviceBatteryLevel> {

  @Override
  public SmartLockBatteryLevel decode(ArgoDeviceBatteryLevel data) {
    // A null input throws NullPointerException from the enum switch. The default branch is reached
    // only by a constant not listed here, and it throws IllegalArgumentException instead of
    // returning null, unlike DeviceTypeCodec.
    switch (data) {
      case PERMANENT_POWERED_DEVICE:
        return SmartLockBatteryLevel.PERMANENT_POWERED_DEVICE;
      case LEVEL_CRITICAL:
        return SmartLockBatteryLevel.LEVEL_CRITICAL;
      case LEVEL_LOW:
        return SmartLockBatteryLevel.LEVEL_LOW;
      case LEVEL_NA:
        return SmartLockBatteryLevel.LEVEL_NA;
      case LEVEL_OK:
        return SmartLockBatteryLevel.LEVEL_OK;
      case LEVEL_VERY_LOW:
        return SmartLockBatteryLevel.LEVEL_VERY_LOW;
      default:
        throw new IllegalArgumentException("illegal battery level " + data);
    }
  }

  @Override
  public ArgoDeviceBatteryLevel encode(SmartLockBatteryLevel data) {
    // Mirrors decode exactly, so decode(encode(x)) returns x for all six levels. Null and unlisted
    // inputs throw in the same way.
    switch (data) {
      case PERMANENT_POWERED_DEVICE:
        return ArgoDeviceBatteryLevel.PERMANENT_POWERED_DEVICE;
      case LEVEL_CRITICAL:
        return ArgoDeviceBatteryLevel.LEVEL_CRITICAL;
      case LEVEL_LOW:
        return ArgoDeviceBatteryLevel.LEVEL_LOW;
      case LEVEL_NA:
        return ArgoDeviceBatteryLevel.LEVEL_NA;
      case LEVEL_OK:
        return ArgoDeviceBatteryLevel.LEVEL_OK;
      case LEVEL_VERY_LOW:
        return ArgoDeviceBatteryLevel.LEVEL_VERY_LOW;
      default:
        throw new IllegalArgumentException("illegal battery level " + data);
    }
  }
}
