/*
 * An eagerly created singleton that holds one instance of each device codec, and whose getters
 * always return those same shared instances. The two SmartLock codecs keep a reference to the
 * provider and reach the smaller codecs through it each time they decode.
 */
package it.evverel.modules.argosdk.react.codec.impl;

public class DeviceCodecProvider {

  /**
   * Built when the class loads, so every getInstance call returns this one object.
   */
  private static final DeviceCodecProvider ourInstance = new DeviceCodecProvider();

  public static DeviceCodecProvider getInstance() {
    return ourInstance;
  }

  private DeviceBatteryPercentageDecoder deviceBatteryPercentageDecoder;
  private DeviceTypeCodec deviceTypeCodec;
  private DeviceBatteryLevelCodec deviceBatteryLevelCodec;
  private ArgoScanResultToSmartLockCodec argoScanResultToSmartLockCodec;
  private ArgoDeviceToSmartLockCodec argoDeviceToSmartLockCodec;

  /**
   * The SmartLock codecs receive this, because ourInstance is not yet assigned while the
   * constructor runs. They only store the reference, so the order of creation does not affect
   * them.
   */
  private DeviceCodecProvider() {
    this.deviceBatteryPercentageDecoder = new DeviceBatteryPercentageDecoder();
    this.deviceTypeCodec = new DeviceTypeCodec();
    this.deviceBatteryLevelCodec = new DeviceBatteryLevelCodec();
    this.argoScanResultToSmartLockCodec = new ArgoScanResultToSmartLockCodec(this);
    this.argoDeviceToSmartLockCodec = new ArgoDeviceToSmartLockCodec(this);
  }

  public DeviceTypeCodec getDeviceTypeCodec() {
    return this.deviceTypeCodec;
  }

  public DeviceBatteryPercentageDecoder getDeviceBatteryPercentageDecoder() {
    return deviceBatteryPercentageDecoder;
  }

  public DeviceBatteryLevelCodec getDeviceBatteryLevelCodec() { return deviceBatteryLevelCodec; }

  public ArgoScanResultToSmartLockCodec getArgoScanResultToSmartLockCodec() {
    return argoScanResultToSmartLockCodec;
  }

  public ArgoDeviceToSmartLockCodec getArgoDeviceToSmartLockCodec() {
    return argoDeviceToSmartLockCodec;
  }
}
