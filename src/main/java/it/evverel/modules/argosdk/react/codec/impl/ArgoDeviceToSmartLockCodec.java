/*
 * Converts a connected ArgoDevice into the SmartLock DTO that connect resolves to JavaScript.
 * Battery percentage, battery level and device type come from the shared DeviceCodecProvider's
 * smaller codecs. The operating-mode flags are read from the device's system state. Only decode
 * works; encode throws UnsupportedOperationException.
 */
package it.evverel.modules.argosdk.react.codec.impl;

import com.valmerel.droid.argo.sdk.api.device.ArgoDevice;
import com.valmerel.droid.argo.sdk.api.model.cfg.ArgoCfgParamConstants;
import com.valmerel.droid.argo.sdk.api.model.device.ArgoDeviceOperationalMode;

import it.evverel.modules.argosdk.react.codec.ISimpleCodec;
import it.evverel.modules.argosdk.react.dto.DeviceType;
import it.evverel.modules.argosdk.react.dto.SmartLock;
import it.evverel.modules.argosdk.react.dto.SmartLockBatteryLevel;

public class ArgoDeviceToSmartLockCodec implements ISimpleCodec<SmartLock, ArgoDevice> {

  /**
   * Passed in rather than fetched with getInstance, because this codec is created inside the
   * provider's own constructor, while the static instance is still null.
   */
  private DeviceCodecProvider deviceCodecProvider;

  public ArgoDeviceToSmartLockCodec(DeviceCodecProvider deviceCodecProvider) {
    this.deviceCodecProvider = deviceCodecProvider;
  }

  @Override
  public SmartLock decode(ArgoDevice data) {
    // The same battery level is decoded twice: once into a number, such as LEVEL_LOW giving 50,
    // and once into the enum.
    final int batteryPercentage = this.deviceCodecProvider.getDeviceBatteryPercentageDecoder().decode(data.getSystemState().getBatteryLevel());
    final SmartLockBatteryLevel batteryLevel = this.deviceCodecProvider.getDeviceBatteryLevelCodec().decode(data.getSystemState().getBatteryLevel());
    final DeviceType deviceType = this.deviceCodecProvider.getDeviceTypeCodec().decode(data.getDeviceType());

    // RSSI is fixed at 0 here, whereas the scan-result codec uses the measured value. The feature
    // level comes from the device.
    SmartLock.Builder builder = new SmartLock.Builder()
      .setMacAddress(data.getDeviceAddress().getAsHexString())
      .setBatteryLevel(batteryLevel)
      .setBatteryPercentage(batteryPercentage)
      .setRssi(0)
      .setDeviceType(deviceType)
      .setMasterState(data.getSystemState().getOperationalMode().equals(ArgoDeviceOperationalMode.MASTER))
      .setPrivacyOperation(data.getSystemState().getOpenModesState().isPrivacyMode())
      .setVipOperation(data.getSystemState().getOpenModesState().isVipMode())
      .setOfficeOperation(data.getSystemState().getOpenModesState().isPassageModeNormal())
      .setOfflineState(data.getSystemState().getOpenModesState().isPassageModeNormal())
      .setFeatureLevel(data.getFeatureLevel().getValue());
      String name;
      // The name is read from the Bluetooth-name configuration parameter. Any exception during
      // that read sets an empty name and still returns a SmartLock, so a failed read does not fail
      // the conversion.
      try {
        name = data.getConfiguration().readParam(ArgoCfgParamConstants.KEY_COMMON_BT_NAME).getCurrentValue().getValueAsString();
        builder.setName(name);
        return builder.build();
      } catch (Exception e) {
        builder.setName("");
        return builder.build();
      }


  }

  @Override
  public ArgoDevice encode(SmartLock data) {
    throw new UnsupportedOperationException("Not implemented");
  }





}
