/*
 * Turns the coarse battery level into an approximate percentage for SmartLock.
 */
package it.evverel.modules.argosdk.react.codec.impl;

import com.valmerel.droid.argo.sdk.api.model.device.ArgoDeviceBatteryLevel;

import it.evverel.modules.argosdk.react.codec.ISimpleDecoder;

public class DeviceBatteryPercentageDecoder implements ISimpleDecoder<ArgoDeviceBatteryLevel, Integer> {

  @Override
  public Integer decode(ArgoDeviceBatteryLevel batteryLevel) throws IllegalArgumentException {
    // LEVEL_VERY_LOW gives 25. Permanently powered devices count as 100. An unknown level gives
    // -1, which stays distinct from 0 for critical.
    switch (batteryLevel) {
      case PERMANENT_POWERED_DEVICE:
      case LEVEL_OK:
        return 100;
      case LEVEL_LOW:
        return 50;
      case LEVEL_VERY_LOW:
        return 25;
      case LEVEL_CRITICAL:
        return 0;
      case LEVEL_NA:
        return -1;
      default:
        throw new IllegalArgumentException("invalid battery level " + batteryLevel);
    }
  }
}
