// Stand-in for React Native's bridge, which can't run on a JVM.
package com.facebook.react.bridge;

/**
 * React Native's interface declares more methods than getName, such as invalidate.
 */
public interface NativeModule {
    String getName();
}
