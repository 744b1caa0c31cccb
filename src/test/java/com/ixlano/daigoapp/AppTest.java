/*
 * Robolectric tests of MultiShareModule.open and of the two WeChat callback activities. Each share
 * builds an options map, calls open with a recording promise, then reads the chooser intent the
 * activity started and the share intent wrapped inside it. JUnit makes a fresh instance per test,
 * so activity, module and answer start clean each time. Within a test the answer is reused and
 * keeps only the last result. The WeChat test goes through WeChatModule's static list, so it
 * removes each intent it checks.
 */
package com.ixlano.daigoapp;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.content.Intent.*;
import static org.junit.Assert.*;
import static org.robolectric.RuntimeEnvironment.getApplication;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import com.facebook.react.bridge.JavaOnlyArray;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.ReadableMap;
import com.ixlano.daigoapp.multishare.MultiShareModule;
import com.ixlano.daigoapp.wxapi.WXEntryActivity;
import com.ixlano.daigoapp.wxapi.WXPayEntryActivity;
import com.theweflex.react.WeChatModule;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    private final Activity activity = Robolectric.setupActivity(Activity.class);
    /**
     * This module's current activity is the activity above; tests needing no activity build a
     * second module with null.
     */
    private final MultiShareModule module = ShareExample.multiShare(activity);
    private final ShareExample.Answer answer = new ShareExample.Answer();
    private final String dir = Environment.getExternalStorageDirectory() + "/";

    /**
     * Asserts that open resolved with action sharedAction and started a chooser, then returns the
     * chooser's inner intent. getNextStartedActivity consumes the intent, so each call checks the
     * activity this share started.
     */
    private Intent share(Object... options) {
        module.open(JavaOnlyMap.of(options), answer);
        assertEquals("sharedAction", ((ReadableMap) answer.result).getString("action"));
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(EXTRA_INTENT);
    }

    @Test
    public void openSharesThroughTheChooser() throws Exception {
        // Without this grant open rejects with E_PROMISED, and without the chooser below it
        // rejects with E_UNABLE_TO_OPEN_DIALOG; both are shown in openRejects.
        shadowOf(getApplication()).grantPermissions(READ_EXTERNAL_STORAGE);
        ShareExample.registerChooser();
        Intent text = share("title", "Share", "message", "Hello");
        assertEquals(ACTION_SEND + " text/plain Hello", text.getAction() + " " + text.getType() + " " + text.getStringExtra(EXTRA_TEXT));

        Intent files = share("urls", JavaOnlyArray.of(dir + "a.pdf", dir + "b.txt"));
        assertEquals(ACTION_SEND_MULTIPLE + " */*", files.getAction() + " " + files.getType());
        // Each storage path becomes a URI of the app's provider with "external" in place of the
        // storage directory, e.g. dir + "a.pdf" gives .../provider/external/a.pdf.
        assertEquals("[content://com.ixlano.daigoapp.provider/external/a.pdf, content://com.ixlano.daigoapp.provider/external/b.txt]",
                files.getParcelableArrayListExtra(EXTRA_STREAM).toString());
        // The read grant lets the receiving app open those content URIs.
        assertTrue((files.getFlags() & FLAG_GRANT_READ_URI_PERMISSION) != 0);

        Intent file = share("url", dir + "a.pdf");
        assertEquals(Uri.parse("content://com.ixlano.daigoapp.provider/external/a.pdf"), file.getParcelableExtra(EXTRA_STREAM));

        // A gallery image keeps its media-store URI instead of getting a provider URI.
        Intent images = share("images", JavaOnlyArray.of(ShareExample.galleryImage("a.jpg")));
        assertEquals("image/* [content://media/external/images/media/1]",
                images.getType() + " " + images.getParcelableArrayListExtra(EXTRA_STREAM));

        // With no current activity the chooser is started from the application, and that needs
        // FLAG_ACTIVITY_NEW_TASK.
        ShareExample.multiShare(null).open(JavaOnlyMap.of("message", "Hello"), answer);
        assertEquals(FLAG_ACTIVITY_NEW_TASK, shadowOf(getApplication()).getNextStartedActivity().getFlags());
    }

    @Test
    public void openRejects() {
        // Null options are rejected before the permission is checked, since none has been granted
        // yet.
        module.open(null, answer);
        assertEquals("E_INVALID_CONTENT", answer.result);
        // Without the storage permission open rejects and asks the current activity for it.
        module.open(JavaOnlyMap.of("message", "Hello"), answer);
        assertEquals("E_PROMISED", answer.result);
        assertArrayEquals(new String[] {READ_EXTERNAL_STORAGE}, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        // With no activity to ask, the rejection code is the same.
        ShareExample.multiShare(null).open(JavaOnlyMap.of("message", "Hello"), answer);
        assertEquals("E_PROMISED", answer.result);
        shadowOf(getApplication()).grantPermissions(READ_EXTERNAL_STORAGE);
        module.open(JavaOnlyMap.of("message", "Hello"), answer);
        // The permission alone is not enough: with no chooser registered the dialog can't open.
        assertEquals("E_UNABLE_TO_OPEN_DIALOG", answer.result);
    }

    @Test
    public void weChatCallbacksHandOnTheirIntentAndFinish() {
        for (Class<? extends Activity> callback : Arrays.asList(WXEntryActivity.class, WXPayEntryActivity.class)) {
            // The errcode extra gives each callback a WeChat response; it must pass that same
            // intent on and then finish itself.
            Activity started = Robolectric.buildActivity(callback, new Intent().putExtra("_wxapi_baseresp_errcode", 0)).create().get();
            assertSame(started.getIntent(), WeChatModule.handledIntents.remove(0));
            assertTrue(started.isFinishing());
        }
    }
}
