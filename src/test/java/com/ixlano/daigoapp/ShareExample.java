/*
 * Holds the helpers the tests share and, as a test of its own, prints what the share module makes
 * of two typical requests and what the WeChat callbacks pass on. Answer stands in for the bridge's
 * promise. multiShare wires a module to a context with a chosen current activity, registerChooser
 * supplies the chooser that open needs, and galleryImage yields a media-store file path to share.
 * run grants the storage permission and registers the chooser before any open, as the module
 * needs. It prints results rather than asserting them.
 */
package com.ixlano.daigoapp;

import static org.robolectric.RuntimeEnvironment.getApplication;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Environment;
import android.provider.MediaStore;

import com.facebook.react.bridge.JavaOnlyArray;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.ixlano.daigoapp.multishare.MultiShareModule;
import com.ixlano.daigoapp.multishare.MultiSharePackage;
import com.ixlano.daigoapp.wxapi.WXEntryActivity;
import com.ixlano.daigoapp.wxapi.WXPayEntryActivity;
import com.theweflex.react.WeChatModule;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPackageManager;

/** React Native's and WeChat's part: mvn -B test -Dtest=ShareExample */
@RunWith(RobolectricTestRunner.class)
public class ShareExample {
    /** The promise that the bridge hands in: it keeps the value, or the error code. */
    static class Answer implements Promise {
        /**
         * Null until the module answers; a later answer overwrites an earlier one.
         */
        Object result;

        public void resolve(Object value) {
            result = value;
        }

        public void reject(String code, String message) {
            // The message is dropped, so tests compare error codes only.
            result = code;
        }
    }

    static MultiShareModule multiShare(Activity current) {
        // The stub context wraps the application context, so a null activity still leaves a usable
        // context.
        ReactApplicationContext context = new ReactApplicationContext(getApplication());
        // The given activity becomes the module's current activity; null leaves none, which makes
        // the module start the chooser from the application.
        context.onHostResume(current);
        // The package lists the share module alone, so get(0) is that module.
        return (MultiShareModule) new MultiSharePackage().createNativeModules(context).get(0);
    }

    /** A device has a system chooser; Robolectric has none. */
    static void registerChooser() throws Exception {
        // The component name need not be a real class: the shadow package manager only needs some
        // activity that resolves ACTION_CHOOSER.
        ComponentName chooser = new ComponentName("android", "Chooser");
        IntentFilter filter = new IntentFilter(Intent.ACTION_CHOOSER);
        // startActivity resolves implicit intents as if they carried CATEGORY_DEFAULT, so a filter
        // without it would not match.
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        ShadowPackageManager packageManager = shadowOf(getApplication().getPackageManager());
        // The filter can only be attached to a known activity, so the activity is added first;
        // IfNotPresent lets this run more than once.
        packageManager.addActivityIfNotPresent(chooser);
        packageManager.addIntentFilterForActivity(chooser, filter);
    }

    /** Puts an image in the gallery, as a camera does, and gives its path. */
    static String galleryImage(String name) {
        ContentResolver resolver = getApplication().getContentResolver();
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, name);
        values.put(MediaStore.Images.Media.RELATIVE_PATH, "Pictures");
        try (Cursor cursor = resolver.query(resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values),
                new String[] {MediaStore.Images.Media.DATA}, null, null, null)) {
            // The query is for the row just inserted, so exactly one row is expected.
            cursor.moveToFirst();
            return cursor.getString(0);
        }
    }

    @Test
    public void run() throws Exception {
        shadowOf(getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        registerChooser();
        Activity activity = Robolectric.setupActivity(Activity.class);
        MultiShareModule module = multiShare(activity);
        String files = Environment.getExternalStorageDirectory() + "/Download/";
        // The first request mixes a message with files, the second shares gallery images.
        for (JavaOnlyMap options : Arrays.asList(
                JavaOnlyMap.of("message", "Hello", "urls", JavaOnlyArray.of(files + "a.pdf", files + "b.txt")),
                JavaOnlyMap.of("images", JavaOnlyArray.of(galleryImage("a.jpg"), galleryImage("b.jpg"))))) {
            Answer answer = new Answer();
            module.open(options, answer);
            // Takes the chooser this open started and unwraps the share intent it carries.
            Intent inner = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
            System.out.println(options + " -> " + answer.result + "\n  chooser: " + inner.getAction() + " " + inner.getType()
                    + " " + inner.getStringExtra(Intent.EXTRA_TEXT) + " " + inner.getParcelableArrayListExtra(Intent.EXTRA_STREAM));
        }
        for (Class<? extends Activity> callback : Arrays.asList(WXEntryActivity.class, WXPayEntryActivity.class)) {
            Activity started = Robolectric.buildActivity(callback, new Intent().putExtra("_wxapi_baseresp_errcode", 0)).create().get();
            // remove(0) empties the static list again, so later callbacks and tests see only their
            // own intent.
            System.out.println(callback.getSimpleName() + " handed WeChatModule " + WeChatModule.handledIntents.remove(0).getExtras()
                    + ", finishing: " + started.isFinishing());
        }
    }
}
