// Stand-in for React Native's bridge, which can't run on a JVM.
package com.facebook.react.bridge;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * React Native's annotation also has an isBlockingSynchronousMethod element.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface ReactMethod {
}
