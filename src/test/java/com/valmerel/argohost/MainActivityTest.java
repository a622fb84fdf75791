/*
 * Starts the host activity under Robolectric and checks the React Native side behind it. The
 * application's host must have built the SMS native module and must point its current activity at
 * the started activity. An SMS send must travel through an activity result back to the module's
 * callback. Each test launches its own activity, and reactContext reads the shared React context
 * from the application each time.
 */
package com.valmerel.argohost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.facebook.react.ReactApplication;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.WritableNativeArray;
import com.facebook.react.bridge.WritableNativeMap;
import com.tkporter.sendsms.SendSMSModule;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

  /**
   * Casts the Robolectric application to ReactApplication and asks its host for the React context,
   * creating it if none exists yet, so the tests see the context the activity uses.
   */
  private static ReactApplicationContext reactContext() {
    return ((ReactApplication) RuntimeEnvironment.getApplication()).getReactNativeHost().getOrCreateReactContext();
  }

  @Test
  public void appStartCreatesNativeModules() {
    MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    assertEquals("ArgoPlusHost", activity.getMainComponentName());
    assertNotNull(reactContext().getNativeModule(SendSMSModule.class));
    assertSame(activity, reactContext().getCurrentActivity());
  }

  @Test
  public void smsResultReachesModuleCallbackOnce() {
    MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    WritableNativeArray recipients = new WritableNativeArray();
    recipients.pushString("123");
    recipients.pushString("456");
    WritableNativeArray successTypes = new WritableNativeArray();
    successTypes.pushString("sent");
    WritableNativeMap options = new WritableNativeMap();
    options.putArray("recipients", recipients);
    options.putArray("successTypes", successTypes);
    options.putString("body", "hello");
    List<Object[]> calls = new ArrayList<>();
    // The callback only records each argument array, so the test can check how many times the
    // module answered and with what.
    reactContext().getNativeModule(SendSMSModule.class).send(options, args -> calls.add(args));

    ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
    // The recipients reach the started intent with a semicolon after each one: "123" and "456"
    // give "123;456;".
    assertEquals("123;456;", request.intent.getStringExtra("address"));
    // A cancelled result with an empty intent is fed back through the activity, which is what
    // should fire the module's callback.
    shadowOf(activity).receiveResult(request.intent, Activity.RESULT_CANCELED, new Intent());

    assertEquals(1, calls.size());
    // For this cancelled result the single call carries three values, false, true, false, in that
    // order.
    assertEquals(Arrays.asList(false, true, false), Arrays.asList(calls.get(0)));
  }
}
