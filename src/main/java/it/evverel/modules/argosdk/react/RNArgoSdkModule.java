/*
 * Exposes a Bluetooth smart-lock SDK to React Native JavaScript as the native module "RNArgoSdk".
 * Each bridge method makes one LockService call and passes an ArgoCallback that resolves or
 * rejects the JavaScript promise. The same promise is also rejected if the call throws
 * synchronously. init must run first: it builds the SDK manager from the current activity, stores
 * a new LockService in a field that all other methods share, and registers a DeviceService for
 * device updates. Connected devices reach JavaScript as SmartLock maps produced through
 * DeviceCodecProvider.
 */
package it.evverel.modules.argosdk.react;

import android.app.Activity;
import android.bluetooth.le.ScanSettings;

import androidx.annotation.Nullable;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.valmerel.droid.argo.sdk.ArgoSdk;
import com.valmerel.droid.argo.sdk.api.ArgoSdkConfig;
import com.valmerel.droid.argo.sdk.api.ArgoSdkInitException;
import com.valmerel.droid.argo.sdk.api.ArgoSdkMgr;
import com.valmerel.droid.argo.sdk.api.device.ArgoDevice;
import com.valmerel.droid.argo.sdk.api.device.ArgoDeviceConnectionSettings;
import com.valmerel.droid.argo.sdk.api.device.ArgoDeviceIoException;
import com.valmerel.droid.argo.sdk.api.device.ArgoDeviceIoFailureCode;
import com.valmerel.droid.argo.sdk.api.model.device.ArgoDeviceOpenType;
import com.valmerel.droid.argo.sdk.api.model.user.ArgoUserOptions;

import it.evverel.modules.argosdk.commons.lockservice.LockService;
import it.evverel.modules.argosdk.commons.lockservice.callbacks.ArgoCallback;
import it.evverel.modules.argosdk.react.codec.impl.DeviceCodecProvider;
import it.evverel.modules.argosdk.react.dto.SmartLock;
import it.evverel.modules.argosdk.react.services.DeviceService;
import it.evverel.modules.argosdk.react.utils.Utils;

import java.util.HashMap;
import java.util.Map;

public class RNArgoSdkModule extends ReactContextBaseJavaModule {

  /**
   * Kept so that init can hand the React context to the DeviceService it registers.
   */
  private ReactApplicationContext reactContext;
  /**
   * Stays null until init constructs a LockService, and every other bridge method rejects with
   * "400" while it is null.
   */
  private LockService lockService;

  /**
   * Key names under which getConstants publishes the Android BLE scan-mode integers.
   */
  private static final String SCAN_MODE_LOW_LATENCY = "SCAN_MODE_LOW_LATENCY";
  private static final String SCAN_MODE_BALANCED = "SCAN_MODE_BALANCED";
  private static final String SCAN_MODE_LOW_POWER = "SCAN_MODE_LOW_POWER";

  @Override
  public Map<String, Object> getConstants() {
    final Map<String, Object> constants = new HashMap<>();
    constants.put(SCAN_MODE_BALANCED, ScanSettings.SCAN_MODE_BALANCED);
    constants.put(SCAN_MODE_LOW_LATENCY, ScanSettings.SCAN_MODE_LOW_LATENCY);
    constants.put(SCAN_MODE_LOW_POWER, ScanSettings.SCAN_MODE_LOW_POWER);
    return constants;
  }

  public RNArgoSdkModule(ReactApplicationContext reactContext) {
    super(reactContext);
    this.reactContext = reactContext;
  }

  @Override
  public String getName() {
    return "RNArgoSdk";
  }

  @ReactMethod
  public void init(Promise promise) {
    Activity currentActivity = getCurrentActivity();
    if (currentActivity == null) {
      promise.reject("400", "Current activity is null");
      return;
    }
    try {
      ArgoSdkMgr argoSdkMgr = ArgoSdk.getInstance(new ArgoSdkConfig.Builder(currentActivity).build());
      // This inner try keeps LockService construction failures (code "401") apart from SDK init
      // failures, which the outer catch handles.
      try {
        this.lockService = new LockService(argoSdkMgr);
      } catch (Exception e) {
        promise.reject("401", "Could not initialize SDK");
        return;
      }
      // Each init call builds a fresh LockService, so the update callback is registered on the new
      // instance, not on any earlier one.
      this.lockService.addDeviceUpdateCallback(new DeviceService(reactContext));
      promise.resolve(true);
    } catch (ArgoSdkInitException e) {
      promise.reject(e);
    }
  }

  @ReactMethod
  public void startScan(Promise promise) {
    if (this.lockService == null) {
      promise.reject("400", "LockService is null, did you run init method?");
      return;
    }
    try {
      this.lockService.startScan(new ArgoCallback<Void>() {
        @Override
        public void onSuccess(Void data) {
          promise.resolve(null);
        }

        @Override
        public void onFailure(Exception e) {
          promise.reject(e);
        }
      });
    } catch (Exception e) {
      promise.reject(e);
    }
  }

  @ReactMethod
  public void stopScan(Promise promise) {
    if (this.lockService == null) {
      promise.reject("400", "LockService is null, did you run init method?");
      return;
    }
    this.lockService.stopScan();
    promise.resolve(null);
  }

  @ReactMethod
  public void connect(String address, @Nullable ReadableMap options, Promise promise) {
    if (this.lockService == null) {
      promise.reject("400", "LockService is null, did you run init method?");
      return;
    }

    ArgoDeviceConnectionSettings connectionSettings = null;

    if (options != null) {
      ArgoDeviceConnectionSettings.Builder connectionSettingsBuilder = new ArgoDeviceConnectionSettings.Builder();
      if (options.hasKey("timeoutMs")) {
        connectionSettingsBuilder.setConnectTimeoutMs(options.getInt("timeoutMs"));
      }
      options.hasKey("connectRetryCount");
      if (options.hasKey("syncTimezoneData")) {
        connectionSettingsBuilder.setSyncTzData(options.getBoolean("syncTimezoneData"));
      }
      if (options.hasKey("timezone")) {
        connectionSettingsBuilder.setCustomTzName(options.getString("timezone"));
      }
      connectionSettings = connectionSettingsBuilder.build();
    }

    try {
      this.lockService.connect(address, connectionSettings, new ArgoCallback<ArgoDevice>() {
        @Override
        public void onSuccess(ArgoDevice data) {
          SmartLock smartLock = DeviceCodecProvider.getInstance().getArgoDeviceToSmartLockCodec().decode(data);
          promise.resolve(smartLock.convertToWritableMap());
        }

        @Override
        public void onFailure(Exception e) {
          promise.reject(e);
        }
      });
    } catch (Exception e) {
      promise.reject(e);
    }
  }

  @ReactMethod
  public void disconnect(Promise promise) {
    if (this.lockService == null) {
      promise.reject("400", "LockService is null, did you run init method?");
      return;
    }
    try {
      this.lockService.disconnect(new ArgoCallback<Void>() {
        @Override
        public void onSuccess(Void data) {
          promise.resolve(null);
        }

        @Override
        public void onFailure(Exception e) {
          promise.reject(e);
        }
      });
    } catch (Exception e) {
      promise.reject(e);
    }
  }

  @ReactMethod
  public void open(String userId, String password, Promise promise) {
    if (this.lockService == null) {
      promise.reject("400", "LockService is null, did you run init method?");
      return;
    }
    Activity currentActivity = getCurrentActivity();
    try {
      ArgoSdkMgr argoSdkMgr = ArgoSdk.getInstance(new ArgoSdkConfig.Builder(currentActivity).build());
      ArgoDevice device = this.lockService.getConnectedDevice();
      ArgoDeviceOpenType openType = Utils.getArgoOpenType(device);
      ArgoUserOptions argoUserOptions = Utils.getArgoUserOptions(argoSdkMgr, device);
      this.lockService.open(userId, password, argoUserOptions, openType, new ArgoCallback<Void>() {
        @Override
        public void onSuccess(Void data) {
          promise.resolve(data);
        }

        @Override
        public void onFailure(Exception e) {
          // A device I/O failure coded CMD_EC_ALREADY_OPEN_PASSAGE_MODE counts as success, and
          // resolves with null, when the device state shows normal or light passage mode. This
          // state comes from the device object read before the call. Every other failure rejects.
          if (e instanceof ArgoDeviceIoException) {
            ArgoDeviceIoException exception = (ArgoDeviceIoException) e;
            if ((device.getSystemState().getOpenModesState().isPassageModeNormal() || device.getSystemState() .getOpenModesState().isPassageModeLight()) && exception.getFailureCode().equals(ArgoDeviceIoFailureCode.CMD_EC_ALREADY_OPEN_PASSAGE_MODE)) {
              promise.resolve(null);
              return;
            }
          }
          promise.reject(e);
        }
      });
    } catch (ArgoSdkInitException e) {
      promise.reject(e);
    }
  }

  @ReactMethod
  public void setOemPassword(Boolean isFullPrivilege, String code, Promise promise) {
    if (this.lockService == null) {
      promise.reject("400", "LockService is null, did you run init method?");
      return;
    }
    try {
      this.lockService.setOemPassword(isFullPrivilege, code, new ArgoCallback<Void>() {
        @Override
        public void onSuccess(Void data) {
          promise.resolve(null);
        }

        @Override
        public void onFailure(Exception e) {
          promise.reject(e);
        }
      });
    } catch (Exception e) {
      promise.reject(e);
    }
  }

  @ReactMethod
  public void setAndLockDeviceName(String deviceName, String oemPassword, Promise promise) {
    if (this.lockService == null) {
      promise.reject("400", "LockService is null, did you run init method?");
      return;
    }
    try {
      this.lockService.setAndLockDeviceName(deviceName, oemPassword, new ArgoCallback<Void>() {
        @Override
        public void onSuccess(Void data) {
          promise.resolve(null);
        }

        @Override
        public void onFailure(Exception e) {
          promise.reject(e);
        }
      });
    } catch (Exception e) {
      promise.reject(e);
    }
  }

  @ReactMethod
  public void unlockAndSetDeviceNameInMaster(String deviceName, Promise promise) {
    if (this.lockService == null) {
      promise.reject("400", "LockService is null, did you run init method?");
      return;
    }
    try {
      this.lockService.unlockAndSetDeviceNameInMaster(deviceName, new ArgoCallback<Void>() {
        @Override
        public void onSuccess(Void data) {
          promise.resolve(null);
        }

        @Override
        public void onFailure(Exception e) {
          promise.reject(e);
        }
      });
    } catch (Exception e) {
      promise.reject(e);
    }
  }

}
