package it.evverel.modules.argosdk.react;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Collections;
import java.util.List;

/**
 * Registers the RNArgoSdk native module with the React Native host; it has no views.
 */
public class RNArgoSdkPackage implements ReactPackage {

  @Override
  public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
    // Makes one new module per context the host passes in. The returned list cannot be changed.
    return Collections.<NativeModule>singletonList(new RNArgoSdkModule(reactContext));
  }

  @Override
  public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
    // No views, so an immutable empty list.
    return Collections.emptyList();
  }
}
