// Stand-in for React Native (com.facebook.react), which cannot run on a JVM: only the members this project
// and react-native-sms call, plus the host part that creates the native modules. Not the real framework.
package com.facebook.react.bridge;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface ReactMethod {
}
