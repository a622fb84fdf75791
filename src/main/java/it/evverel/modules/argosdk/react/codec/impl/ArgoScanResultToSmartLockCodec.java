/*
 * Converts a BLE scan result into a SmartLock DTO. Name, address, RSSI and the mode flags are
 * taken directly from the scan data. Battery and device-type mapping go through the shared
 * provider's codecs. encode throws UnsupportedOperationException.
 */
package it.evverel.modules.argosdk.react.codec.impl;

import com.valmerel.droid.argo.sdk.api.model.device.ArgoDeviceOperationalMode;
import com.valmerel.droid.argo.sdk.api.scan.ArgoScanResult;

import it.evverel.modules.argosdk.react.codec.ISimpleCodec;
import it.evverel.modules.argosdk.react.dto.DeviceType;
import it.evverel.modules.argosdk.react.dto.SmartLock;
import it.evverel.modules.argosdk.react.dto.SmartLockBatteryLevel;

public class ArgoScanResultToSmartLockCodec implements ISimpleCodec<SmartLock, ArgoScanResult> {

  /**
   * Received from the provider's constructor, since getInstance still returns null while that
   * constructor runs.
   */
  private DeviceCodecProvider deviceCodecProvider;

  public ArgoScanResultToSmartLockCodec(DeviceCodecProvider deviceCodecProvider) {
    this.deviceCodecProvider = deviceCodecProvider;
  }

  @Override
  public SmartLock decode(ArgoScanResult data) {
    // LEVEL_NA decodes to a percentage of -1. An unmapped device type decodes to null, so
    // SmartLock can carry a null type.
    final int batteryPercentage = this.deviceCodecProvider.getDeviceBatteryPercentageDecoder().decode(data.getDeviceSystemState().getBatteryLevel());
    final SmartLockBatteryLevel batteryLevel = this.deviceCodecProvider.getDeviceBatteryLevelCodec().decode(data.getDeviceSystemState().getBatteryLevel());
    final DeviceType deviceType = this.deviceCodecProvider.getDeviceTypeCodec().decode(data.getDeviceType());

    // Unlike the connected-device codec, the name comes from the scan and the RSSI is the measured
    // one. The feature level is always set to 0 here.
    return new SmartLock.Builder()
    .setName(data.getDeviceName())
    .setMacAddress(data.getDeviceAddress().getAsHexString())
    .setBatteryLevel(batteryLevel)
    .setBatteryPercentage(batteryPercentage)
    .setRssi(data.getRssi())
    .setDeviceType(deviceType)
    .setMasterState(data.getDeviceSystemState().getOperationalMode().equals(ArgoDeviceOperationalMode.MASTER))
    .setPrivacyOperation(data.getDeviceSystemState().getOpenModesState().isPrivacyMode())
    .setVipOperation(data.getDeviceSystemState().getOpenModesState().isVipMode())
    .setOfficeOperation(data.getDeviceSystemState().getOpenModesState().isPassageModeNormal())
    .setOfflineState(data.getDeviceSystemState().getOpenModesState().isPassageModeNormal())
    .setFeatureLevel(0)
    .build();
  }

  @Override
  public ArgoScanResult encode(SmartLock data) {
    throw new UnsupportedOperationException("Not implemented");
  }

}
