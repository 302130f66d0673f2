/*
 * Returns a device identifier. It uses the system ANDROID_ID when that is non-empty. Otherwise it
 * uses a random UUID, generated on the first such call and stored in private SharedPreferences
 * under PREFS and KEY, so later calls and restarts return the same value.
 */
package com.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.UUID;

public class DUID {
    private static final String PREFS = "DUID";
    private static final String KEY = "duid";

    public static String getDUID(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (!TextUtils.isEmpty(id)) {
            return id;
        }
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        id = prefs.getString(KEY, null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString(KEY, id).apply();
        }
        return id;
    }
}
