// Stand-in for React Native (com.facebook.react), which cannot run on a JVM: only the members this project
// and react-native-sms call, plus the host part that creates the native modules. Not the real framework.
package com.facebook.react.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Bundle;

import java.lang.reflect.Proxy;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BiConsumer;

public class ReactContext extends ContextWrapper {
  private final List<ActivityEventListener> activityEventListeners = new CopyOnWriteArrayList<>();
  private final List<BiConsumer<String, Object>> jsEventListeners = new CopyOnWriteArrayList<>();
  private final Map<Class<?>, NativeModule> nativeModules = new ConcurrentHashMap<>();
  private volatile Activity currentActivity;

  public ReactContext(Context base) {
    super(base);
  }

  /** Returns a JS module whose calls hand (first argument, second argument) to the JS event listeners, as an emit does. */
  @SuppressWarnings("unchecked")
  public <T extends JavaScriptModule> T getJSModule(Class<T> jsInterface) {
    return (T) Proxy.newProxyInstance(jsInterface.getClassLoader(), new Class<?>[] {jsInterface}, (proxy, method, args) -> {
      for (BiConsumer<String, Object> listener : jsEventListeners) {
        listener.accept((String) args[0], args.length > 1 ? args[1] : null);
      }
      return null;
    });
  }

  /** Host part: whoever stands in for the JS side listens to emitted events here. */
  public void addJSEventListener(BiConsumer<String, Object> listener) {
    jsEventListeners.add(listener);
  }

  public void addNativeModule(NativeModule module) {
    nativeModules.put(module.getClass(), module);
  }

  @SuppressWarnings("unchecked")
  public <T extends NativeModule> T getNativeModule(Class<T> moduleClass) {
    return (T) nativeModules.get(moduleClass);
  }

  public Activity getCurrentActivity() {
    return currentActivity;
  }

  /**
   * Only records the activity; unlike the real context, no lifecycle listeners are told of the
   * resume.
   */
  public void onHostResume(Activity activity) {
    currentActivity = activity;
  }

  public void addActivityEventListener(ActivityEventListener listener) {
    activityEventListeners.add(listener);
  }

  public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    for (ActivityEventListener listener : activityEventListeners) {
      listener.onActivityResult(activity, requestCode, resultCode, data);
    }
  }

  /**
   * Returns false when no activity is current, where the real React Native context asserts one is
   * present.
   */
  public boolean startActivityForResult(Intent intent, int code, Bundle bundle) {
    Activity activity = currentActivity;
    if (activity == null) {
      return false;
    }
    activity.startActivityForResult(intent, code, bundle);
    return true;
  }
}
