/*
 * verifyLocationPermissions returns true only when fine location is already granted. Otherwise,
 * given an Activity, it requests fine and coarse location under REQUEST_LOCATION and returns
 * false, so the caller learns the outcome later through the activity's permission-result callback.
 * With a context that is not an Activity it only returns false.
 */
package com.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public class PermissionUtil {
    // BaseWebViewActivity.onRequestPermissionsResult answers the page's geolocation prompt for this code
    private static final int REQUEST_LOCATION = 2;

    public static boolean verifyLocationPermissions(Context context) {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        if (context instanceof Activity) {
            ActivityCompat.requestPermissions((Activity) context, new String[]{
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION
            }, REQUEST_LOCATION);
        }
        return false;
    }
}
