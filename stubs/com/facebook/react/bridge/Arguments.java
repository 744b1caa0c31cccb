// Stand-in for React Native's bridge, which can't run on a JVM.
package com.facebook.react.bridge;

public class Arguments {
    public static WritableMap createMap() {
        // React Native's createMap returns a WritableNativeMap, not a JavaOnlyMap.
        return new JavaOnlyMap();
    }
}
