package com.valmerel.argohost;

import android.app.Application;

import com.facebook.react.ReactApplication;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.tkporter.sendsms.SendSMSPackage;

import it.evverel.modules.argosdk.react.RNArgoSdkPackage;

import java.util.Arrays;
import java.util.List;

/**
 * The app: its React Native host lists the packages whose native modules the bridge exposes.
 */
public class MainApplication extends Application implements ReactApplication {

  /**
   * Built once with the application, so every getReactNativeHost call returns the same host and
   * the same package list.
   */
  private final ReactNativeHost reactNativeHost = new ReactNativeHost(this) {
    @Override
    protected List<ReactPackage> getPackages() {
      // The SMS package's own instance, so MainActivity's forwarding reaches the module it created.
      return Arrays.<ReactPackage>asList(SendSMSPackage.getInstance(), new RNArgoSdkPackage());
    }
  };

  @Override
  public ReactNativeHost getReactNativeHost() {
    // React Native reads the host from here; returning a new host each time would rebuild the
    // package list.
    return reactNativeHost;
  }
}
