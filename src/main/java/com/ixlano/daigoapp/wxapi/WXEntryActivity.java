/*
 * Activity that hands its launching intent to WeChatModule for processing and then closes itself
 * immediately.
 */
package com.ixlano.daigoapp.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.theweflex.react.WeChatModule;

public class WXEntryActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WeChatModule.handleIntent(getIntent());
        this.finish();
    }
}
