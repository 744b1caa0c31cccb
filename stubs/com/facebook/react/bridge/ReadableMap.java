// Stand-in for React Native's bridge, which can't run on a JVM.
package com.facebook.react.bridge;

/**
 * React Native's interface declares many more getters.
 */
public interface ReadableMap {
    boolean hasKey(String name);

    String getString(String name);

    ReadableArray getArray(String name);
}
