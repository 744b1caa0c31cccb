// Stand-in for React Native's bridge, which can't run on a JVM.
package com.facebook.react.bridge;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Unlike React Native's class, which wraps a list, this one is itself an ArrayList.
 */
public class JavaOnlyArray extends ArrayList<Object> implements ReadableArray {
    public static JavaOnlyArray of(Object... values) {
        JavaOnlyArray array = new JavaOnlyArray();
        array.addAll(Arrays.asList(values));
        return array;
    }

    @Override
    public String getString(int index) {
        return (String) get(index);
    }
}
