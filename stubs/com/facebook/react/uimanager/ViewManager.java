// Stand-in for React Native's bridge, which can't run on a JVM.
package com.facebook.react.uimanager;

/**
 * React Native's ViewManager is abstract and generic; this one is empty.
 */
public class ViewManager {
}
