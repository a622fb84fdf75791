package com.valmerel.argohost;

import android.content.Intent;

import com.facebook.react.ReactActivity;
import com.tkporter.sendsms.SendSMSPackage;

/**
 * Hosts the React Native root and forwards activity results to the SMS package.
 */
public class MainActivity extends ReactActivity {
  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Forwarded after the base class so the SMS package gets the result of its own request.
    SendSMSPackage.getInstance().onActivityResult(requestCode, resultCode, data);
  }

  /**
   * Returns the name of the main component registered from JavaScript.
   * This is used to schedule rendering of the component.
   */
  @Override
  protected String getMainComponentName() {
    return "ArgoPlusHost";
  }
}
