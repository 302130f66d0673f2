/*
 * Groups device helpers: reading an asset as lines, checking the debuggable flag, launching the
 * package installer for an APK, showing toasts, and resolving a media URI to a file path. The
 * instance methods read mContext, so init must run before them; init also publishes the activity
 * in the static app field. The static installApk and tip methods instead fetch the activity
 * through AppActivity.getInstance(). The two result callbacks only log their arguments.
 */
package com.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import org.cocos2dx.javascript.AppActivity;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DeviceUtils {
    private static final String TAG = "CatDog" + DeviceUtils.class.getSimpleName();
    /**
     * Static so other code can reach the activity without holding an instance; it stays null until
     * init runs.
     */
    public static AppActivity app = null;
    private Context mContext;

    public void init(Context context, AppActivity activity) {
        mContext = context;
        app = activity;
    }

    /**
     * Returns one trimmed string per line, an empty array for an empty asset, and null when
     * opening or reading throws an IOException.
     */
    public String[] getAssetsContent(String name) {
        List<String> lines = new ArrayList<>();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(mContext.getAssets().open(name), StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                lines.add(line.trim());
            }
        } catch (IOException e) {
            PLog.e(TAG, "getAssetsContent " + name + " " + e);
            return null;
        }
        return lines.toArray(new String[0]);
    }

    public boolean isDebug() {
        return (mContext.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static void installApk(String path) {
        PLog.i(TAG, "installApk " + path);
        Context context = AppActivity.getInstance();
        File file = new File(path);
        // isFile is false both for a missing path and for a directory, so either case only shows
        // the "file not found" toast.
        if (!file.isFile()) {
            tip("file not found: " + path);
            return;
        }
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
        } else {
            uri = Uri.fromFile(file);
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // The read-grant flag lets the installer open the content URI that the FileProvider
        // produced.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }

    public static void tip(final String msg) {
        // Toasts must be shown on the UI thread, so the toast is posted to the activity's UI
        // thread; tip can therefore be called from any thread.
        final AppActivity activity = AppActivity.getInstance();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        PLog.i(TAG, "onRequestPermissionsResult " + requestCode + " " + Arrays.toString(permissions) + " " + Arrays.toString(grantResults));
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        PLog.i(TAG, "onActivityResult " + requestCode + " " + resultCode + " " + data);
    }

    /**
     * Reads the MediaStore DATA column of the first row for the URI. It returns null when the
     * query gives no cursor or no rows, or when any exception is thrown; exceptions are only
     * logged. For example, a one-row cursor holding "/sdcard/DCIM/cat.png" yields that path.
     */
    public String getImagePath(Uri uri) {
        String path = null;
        String[] projection = {MediaStore.Images.Media.DATA};
        try (Cursor cursor = mContext.getContentResolver().query(uri, projection, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
            }
        } catch (Exception e) {
            PLog.e(TAG, "getImagePath " + e);
        }
        PLog.i(TAG, "getImagePath " + uri + " -> " + path);
        return path;
    }
}
