// Stand-in for React Native's bridge, which can't run on a JVM.
package com.facebook.react.bridge;

import java.util.HashMap;

/**
 * Unlike React Native's class, which wraps a HashMap, this one extends it.
 */
public class JavaOnlyMap extends HashMap<String, Object> implements WritableMap {
    public static JavaOnlyMap of(Object... keysAndValues) {
        JavaOnlyMap map = new JavaOnlyMap();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    @Override
    public boolean hasKey(String name) {
        return containsKey(name);
    }

    @Override
    public String getString(String name) {
        return (String) get(name);
    }

    @Override
    public ReadableArray getArray(String name) {
        return (ReadableArray) get(name);
    }

    @Override
    public void putString(String key, String value) {
        put(key, value);
    }
}
