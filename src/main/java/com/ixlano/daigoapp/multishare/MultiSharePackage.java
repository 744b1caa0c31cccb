/*
 * Hands React Native exactly one native module, a MultiShareModule built on the given context, and
 * no view managers; the tests also build their module through this package, not directly.
 */
package com.ixlano.daigoapp.multishare;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Collections;
import java.util.List;

/**
 * Registers MultiShareModule with React Native; the app lists this package.
 */
public class MultiSharePackage implements ReactPackage {
    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        // The tests take the module with get(0), so it must stay first in this list.
        return Collections.<NativeModule>singletonList(new MultiShareModule(reactContext));
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        return Collections.emptyList();
    }
}
