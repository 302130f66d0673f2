/*
 * Calls QbSdk.preInit with the application context as soon as the service is created. It only logs
 * the two callbacks: core initialisation finished, and view initialisation finished with its
 * isX5Core flag. onBind returns null, so the service can be started but not bound.
 */
package com.utils;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.tencent.smtt.sdk.QbSdk;

/** Started by X5Web in the main process: pre-initialises the X5 core. */
public class X5ProcessInitService extends Service {
    private static final String TAG = "CatDog" + X5ProcessInitService.class.getSimpleName();

    @Override
    public void onCreate() {
        super.onCreate();
        QbSdk.preInit(getApplicationContext(), new QbSdk.PreInitCallback() {
            @Override
            public void onCoreInitFinished() {
                PLog.i(TAG, "onCoreInitFinished");
            }

            @Override
            public void onViewInitFinished(boolean isX5Core) {
                PLog.i(TAG, "onViewInitFinished: " + isX5Core);
            }
        });
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
