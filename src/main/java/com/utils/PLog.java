/*
 * Thin wrappers over android.util.Log that drop every message while the public static isEnableLog
 * flag is false. The flag starts as true, and any code can change it at runtime.
 */
package com.utils;

import android.util.Log;

public class PLog {
    public static boolean isEnableLog = true;

    public static void i(String tag, String msg) {
        if (isEnableLog) {
            Log.i(tag, msg);
        }
    }

    public static void d(String tag, String msg) {
        if (isEnableLog) {
            Log.d(tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        if (isEnableLog) {
            Log.e(tag, msg);
        }
    }
}
