// Stand-in for React Native (com.facebook.react), which cannot run on a JVM: only the members this project
// and react-native-sms call, plus the host part that creates the native modules. Not the real framework.
package com.facebook.react;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.react.bridge.ReactApplicationContext;

public abstract class ReactActivity extends Activity {
  private ReactApplicationContext reactContext;

  protected String getMainComponentName() {
    return null;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Unlike React Native, loads no JavaScript and sets no view.
    reactContext = ((ReactApplication) getApplication()).getReactNativeHost().getOrCreateReactContext();
  }

  @Override
  protected void onResume() {
    super.onResume();
    reactContext.onHostResume(this);
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    reactContext.onActivityResult(this, requestCode, resultCode, data);
  }
}
