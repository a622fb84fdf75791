// Stand-in for React Native (com.facebook.react), which cannot run on a JVM: only the members this project
// and react-native-sms call, plus the host part that creates the native modules. Not the real framework.
package com.facebook.react;

import android.app.Application;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;

import java.util.List;

public abstract class ReactNativeHost {
  private final Application application;
  private ReactApplicationContext reactContext;

  protected ReactNativeHost(Application application) {
    this.application = application;
  }

  protected abstract List<ReactPackage> getPackages();

  /** Creates the context and every package's native modules once, as the real instance manager does. */
  public synchronized ReactApplicationContext getOrCreateReactContext() {
    if (reactContext == null) {
      // Synchronous here; React Native creates the context on a background thread.
      reactContext = new ReactApplicationContext(application);
      for (ReactPackage reactPackage : getPackages()) {
        for (NativeModule module : reactPackage.createNativeModules(reactContext)) {
          reactContext.addNativeModule(module);
        }
      }
    }
    return reactContext;
  }
}
