// Stand-in for React Native (com.facebook.react), which cannot run on a JVM: only the members this project
// and react-native-sms call, plus the host part that creates the native modules. Not the real framework.
package com.facebook.react.bridge;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.NoSuchElementException;

/** Keeps its entries in a map; a getter throws for a missing key, and returns null for a key put with null. */
public class WritableNativeMap implements WritableMap {
  private final Map<String, Object> entries = new LinkedHashMap<>();

  private Object get(String name) {
    if (!entries.containsKey(name)) {
      // The real map throws React Native's NoSuchKeyException here, so a catch of that type misses
      // this.
      throw new NoSuchElementException(name);
    }
    return entries.get(name);
  }

  @Override public boolean hasKey(String name) { return entries.containsKey(name); }
  @Override public boolean getBoolean(String name) { return (Boolean) get(name); }
  @Override public int getInt(String name) { return (Integer) get(name); }
  @Override public String getString(String name) { return (String) get(name); }
  @Override public ReadableArray getArray(String name) { return (ReadableArray) get(name); }
  @Override public ReadableMap getMap(String name) { return (ReadableMap) get(name); }
  @Override public void putBoolean(String key, boolean value) { entries.put(key, value); }
  @Override public void putInt(String key, int value) { entries.put(key, value); }
  @Override public void putString(String key, String value) { entries.put(key, value); }
  public void putArray(String key, ReadableArray value) { entries.put(key, value); }

  public HashMap<String, Object> toHashMap() {
    return new HashMap<>(entries);
  }

  @Override
  public String toString() {
    return entries.toString();
  }
}
