// Stand-in for React Native's bridge, which can't run on a JVM.
package com.facebook.react.bridge;

/**
 * React Native's interface has many more put methods.
 */
public interface WritableMap extends ReadableMap {
    void putString(String key, String value);
}
