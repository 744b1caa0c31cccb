/*
 * Activity that passes its launching intent to WeChatModule's handler, then finishes at once
 * without showing anything.
 */
package com.ixlano.daigoapp.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.theweflex.react.WeChatModule;

public class WXPayEntryActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WeChatModule.handleIntent(getIntent());
        this.finish();
    }
}
