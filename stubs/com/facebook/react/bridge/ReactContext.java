// Stand-in for React Native's bridge, which can't run on a JVM.
package com.facebook.react.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

public class ReactContext extends ContextWrapper {
    private Activity currentActivity;

    public ReactContext(Context base) {
        super(base);
    }

    // The host calls this when an activity of the app comes to the front.
    public void onHostResume(Activity activity) {
        // Unlike React Native, no lifecycle listeners are notified here.
        currentActivity = activity;
    }

    public Activity getCurrentActivity() {
        return currentActivity;
    }
}
