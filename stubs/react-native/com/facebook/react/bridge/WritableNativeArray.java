// Stand-in for React Native (com.facebook.react), which cannot run on a JVM: only the members this project
// and react-native-sms call, plus the host part that creates the native modules. Not the real framework.
package com.facebook.react.bridge;

import java.util.ArrayList;
import java.util.List;

/** What the bridge hands a module for a JS array of strings. */
public class WritableNativeArray implements ReadableArray {
  private final List<String> values = new ArrayList<>();

  @Override public int size() { return values.size(); }
  @Override public String getString(int index) { return values.get(index); }

  public void pushString(String value) { values.add(value); }
}
