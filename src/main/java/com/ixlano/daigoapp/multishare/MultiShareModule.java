/*
 * Exposes a React Native module that opens the Android share chooser with text, one file, several
 * files or several images, then resolves or rejects the caller's promise. open checks read-storage
 * permission and builds an ACTION_SEND intent. It then lets the helper methods attach streams in a
 * fixed order, so a later option replaces what an earlier one set. File paths become file URIs
 * before Android N, and FileProvider or MediaStore content URIs from N on. The static context set
 * by the constructor is shared with the static MediaStore lookup, so a module instance must exist
 * before that lookup runs.
 */
package com.ixlano.daigoapp.multishare;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.util.Log;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;

import java.io.File;
import java.util.ArrayList;

public class MultiShareModule extends ReactContextBaseJavaModule {
   static final String ERROR_INVALID_CONTENT = "E_INVALID_CONTENT";
   static final String ERROR_UNABLE_TO_OPEN_DIALOG = "E_UNABLE_TO_OPEN_DIALOG";
   static final String ERROR_PROMISED = "E_PROMISED";
   static final String ACTION_SHARED = "sharedAction";

   /**
    * Static so the static getImageContentUri can reach it; it holds the context of the most
    * recently constructed module.
    */
   static ReactContext reactContext;
   static Promise promise;
   public MultiShareModule(ReactApplicationContext reactContext){
       super(reactContext);
       this.reactContext = reactContext;
   }

   @ReactMethod
   public void open(ReadableMap options, Promise promise){
       // A null options map is rejected before the permission check, so no permission prompt
       // appears.
       if (options == null) {
           promise.reject(ERROR_INVALID_CONTENT, "Content cannot be null");
           return;
       }

       this.promise = promise;

       try {

           // When permission is missing, the request is started but its result is not awaited, so
           // this call rejects and the caller must call open again once the user grants it.
           if(!accessPermissions()){
               promise.reject(ERROR_PROMISED,"no promised");
               return;
           }

           String title = "";
           Intent intent = new Intent(Intent.ACTION_SEND);
           intent.setTypeAndNormalize("text/plain");

           if(options.hasKey("title")){
               title = options.getString("title");
           }
           if(options.hasKey("message")){
               intent.putExtra(Intent.EXTRA_TEXT, options.getString("message"));
           }
           // Options apply in this order: url sets a single stream, urls switches to
           // ACTION_SEND_MULTIPLE and replaces it with a list, and images replaces that list
           // again, so passing both urls and images shares only the images.
           if(options.hasKey("url")){
               addFileToIntent(intent, options.getString("url"));
           }
           if(options.hasKey("urls")){
               ReadableArray urls = options.getArray("urls");
               // Empty arrays are skipped so they do not turn the intent into an empty multiple
               // send.
               if(urls.size() > 0){
                   addFilesToIntent(intent, urls);
               }
           }
           if(options.hasKey("images")){
               ReadableArray images = options.getArray("images");
               if(images.size() > 0){
                   addImagesToIntent(intent, images);
               }
           }

           // Without a title option the chooser gets an empty title.
           Intent chooser = Intent.createChooser(intent, title);
           chooser.addCategory(Intent.CATEGORY_DEFAULT);

           Activity currentActivity = getCurrentActivity();

           if (currentActivity != null) {
               if (chooser.resolveActivity(currentActivity.getPackageManager()) != null) {

                   currentActivity.startActivity(chooser);

               } else {

                   promise.reject(ERROR_UNABLE_TO_OPEN_DIALOG, "Failed to open share dialog");
                   return;
               }

           }else{
               // Starting an activity from the application context, outside any activity, needs
               // FLAG_ACTIVITY_NEW_TASK.
               if(chooser.resolveActivity(getReactApplicationContext().getPackageManager()) != null){
                   chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                   getReactApplicationContext().startActivity(chooser);

               } else {

                   promise.reject(ERROR_UNABLE_TO_OPEN_DIALOG, "Failed to open share dialog");
                   return;

               }
           }
           // Resolves as soon as the chooser starts; it does not report which target the user
           // picked or whether sharing completed.
           WritableMap result = Arguments.createMap();
           result.putString("action",ACTION_SHARED);

           promise.resolve(result);

       }catch (Exception e){
           promise.reject(ERROR_UNABLE_TO_OPEN_DIALOG, "Failed to open share dialog");
       }

   }

    protected void addFileToIntent(Intent intent, String path){

        Uri fileUri ;

        File file = new File(path);

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            fileUri = Uri.fromFile(file);
        } else {
            fileUri = FileProvider
                    .getUriForFile(reactContext,
                            reactContext.getPackageName() + ".provider", file);
        }

        intent.setType("*/*");
        // Lets the receiving app open the content URI without holding storage permission itself.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.putExtra(Intent.EXTRA_STREAM, fileUri);

    }

    protected void addFilesToIntent(Intent intent, ReadableArray array){

        ArrayList<Uri> filesUri = new ArrayList<Uri>();

        // Each path is converted as in addFileToIntent; a path the FileProvider cannot map throws
        // and aborts the whole share in open.
        for (int i = 0; i < array.size(); i++) {
            Uri  fileUri;
            File file = new File(array.getString(i));
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                fileUri = Uri.fromFile(file);
            } else {
                fileUri = FileProvider
                        .getUriForFile(reactContext,
                                reactContext.getPackageName() + ".provider", file);
            }
            filesUri.add(fileUri);
        }

        intent.setAction(Intent.ACTION_SEND_MULTIPLE);
        intent.setType("*/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, filesUri);

    }

    protected void addImagesToIntent(Intent intent, ReadableArray array){

        ArrayList<Uri> filesUri = new ArrayList<Uri>();

        for (int i = 0; i < array.size(); i++) {
            Uri  fileUri;
            File file = new File(array.getString(i));
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                fileUri = Uri.fromFile(file);
            } else {
                // Images go through MediaStore instead of FileProvider; null results are dropped
                // below, so the list can be shorter than the input array.
                fileUri = getImageContentUri(file);
            }
            Log.i("imageUri", String.valueOf(fileUri));
            if (fileUri != null) {
                filesUri.add(fileUri);
            }
        }

        intent.setAction(Intent.ACTION_SEND_MULTIPLE);
        intent.setType("image/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, filesUri);

    }

    // Looks up the file's MediaStore entry, inserting a new one when none is found.
    public static Uri getImageContentUri(File imageFile) {
        String filePath = imageFile.getAbsolutePath();
        Cursor cursor = reactContext.getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[] { MediaStore.Images.Media._ID },
                MediaStore.Images.Media.DATA + "=? ",
                new String[] { filePath }, null);
        Uri uri = null;
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                // The first matching row's id is appended to the images collection URI, so id 42
                // gives that URI with "/42" as its last segment.
                int id = cursor.getInt(cursor
                        .getColumnIndex(MediaStore.MediaColumns._ID));
                uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "" + id);
            }
            cursor.close();
        }
        // When no row matches, a new entry is inserted for this path. If insert returns null, the
        // image is left out of the share list.
        if (uri == null) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DATA, filePath);
            uri = reactContext.getContentResolver().insert(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        }
        return uri;
    }

    @Override
    public String getName() {
       // JavaScript reaches this module under this name.
       return "MultiShare";
    }

    /**
     * Returns true only if READ_EXTERNAL_STORAGE is already granted; otherwise it asks the current
     * activity, if any, to request it with request code 1 and returns false.
     */
    public boolean accessPermissions() {

        boolean granted = true;

        if (ContextCompat.checkSelfPermission(reactContext,
                Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {

            Activity currentActivity = reactContext.getCurrentActivity();
            if (currentActivity != null) {
                ActivityCompat.shouldShowRequestPermissionRationale(currentActivity,
                        Manifest.permission.READ_EXTERNAL_STORAGE);

                ActivityCompat.requestPermissions(currentActivity,
                        new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                        1);
            }
            // Set even when no activity exists to show the request, so open rejects in that case
            // too.
            granted = false;
        }

        return granted;
    }

}
