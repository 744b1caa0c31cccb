// Stand-in for the React Native WeChat module, which hands WeChat's responses (sign-in, share,
// payment) on to JS. WeChat's service is not rebuilt: this keeps each intent that it is handed,
// answers nothing and never reports a payment as made.
package com.theweflex.react;

import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

public class WeChatModule {
    public static final List<Intent> handledIntents = new ArrayList<>();

    public static void handleIntent(Intent intent) {
        handledIntents.add(intent);
    }
}
