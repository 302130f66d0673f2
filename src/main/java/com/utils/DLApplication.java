/*
 * Application subclass that keeps a static reference to itself, reads manifest meta-data, and
 * starts attribution tracking and DialogX at process start. onCreate stores the instance, runs
 * AppsFlyerInit, then initialises DialogX with debug mode off. AppsFlyerInit reads the APPSFLYERID
 * meta-data and registers a conversion listener that keeps the latest successful conversion map.
 * It then starts the SDK and records the SDK's user ID in AppsFlyerUSERID.
 */
package com.utils;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.kongzue.dialogx.DialogX;

import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.json.JSONObject;

public class DLApplication extends Application {
    public static final String TAG = "CatDog" + DLApplication.class.getSimpleName();
    /**
     * Plain holder; only setShareTransaction changes it.
     */
    private String shareTransaction = null;
    /**
     * Assigned in onCreate, so getInstance returns null only before the application object has
     * been created.
     */
    private static DLApplication instance;
    String AppsFlyerId = "";
    Map<String, Object> conversionData = null;
    String AppsFlyerUSERID = "";
    public String getShareTransaction() {
        return shareTransaction;
    }

    public void setShareTransaction(String shareTransaction) {
        this.shareTransaction = shareTransaction;
    }

    /**
     * Returns the named meta-data string. A key that is absent from the bundle yields null from
     * getString. Any exception, including a missing meta-data bundle, is printed and yields the
     * empty string.
     */
    public String getMeta(String metaStr) {
        try {
            ApplicationInfo appInfo = this.getPackageManager()
                    .getApplicationInfo(getPackageName(),
                            PackageManager.GET_META_DATA);
            return appInfo.metaData.getString(metaStr);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        PLog.i(TAG, "onCreate===================>>>>>>>>");

        AppsFlyerInit(this);

        // Initialize DialogX
        DialogX.init(this);
        // Config DialogX
        DialogX.DEBUGMODE = false;
    }

    public static DLApplication getInstance() {
        return instance;
    }

    /**
     * Unlike getMeta, this catches only NameNotFoundException, and its fallback is null rather
     * than the empty string.
     */
    public String getWxAppSecret() {
        String wxAppSecret = null;
        try {
            // WX应用秘钥
            wxAppSecret = this.getPackageManager()
                    .getApplicationInfo(getPackageName(),
                            PackageManager.GET_META_DATA).metaData.getString("wxAppSecret");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return wxAppSecret;
    }


    /**
     * init runs only when the meta-data value is non-empty, but start is called either way. An
     * exception anywhere in the block, such as a missing meta-data bundle, is logged and leaves
     * AppsFlyerUSERID unchanged.
     */
    void AppsFlyerInit(Context _context) {
        try {
            AppsFlyerId = _context.getPackageManager()
                    .getApplicationInfo(getPackageName(),
                            PackageManager.GET_META_DATA).metaData.getString("APPSFLYERID", "");
            PLog.d(TAG, "PackageName:" + this.getPackageName());
            PLog.d(TAG, "APPSFLYERID:" + AppsFlyerId);
            AppsFlyerConversionListener conversionListener = new AppsFlyerConversionListener() {
                @Override
                public void onConversionDataSuccess(Map<String, Object> conversionDataMap) {

                    JSONObject obj = new JSONObject(conversionDataMap);

                    PLog.d(TAG, "onConversionDataSuccess  " + obj.toString());
                    Set<String> conversionKeys = conversionDataMap.keySet();
                    for (String attrName : conversionKeys) {
                        PLog.d(TAG, "Conversion attribute: " + attrName + " = " + conversionDataMap.get(attrName));
                    }
                    // requireNonNull makes the callback throw, before conversionData is stored,
                    // when af_status is absent. For a Non-organic install it also throws when
                    // is_first_launch is absent.
                    if (Objects.requireNonNull(conversionDataMap.get("af_status")).toString().equals("Non-organic")) {
                        if (Objects.requireNonNull(conversionDataMap.get("is_first_launch")).toString().equals("true")) {
                            PLog.d(TAG, "Conversion: First Launch");
                        } else {
                            PLog.d(TAG, "Conversion: Not First Launch");
                        }
                    } else {
                        PLog.d(TAG, "Conversion: This is an organic install.");
                    }

                    // Each successful callback replaces the stored map.
                    conversionData = conversionDataMap;


                }

                @Override
                public void onConversionDataFail(String errorMessage) {
                    PLog.d(TAG, "error getting conversion data: " + errorMessage);
                }

                @Override
                public void onAppOpenAttribution(Map<String, String> attributionData) {
                    // This callback only writes a log line.
                    PLog.d(TAG, "onAppOpenAttribution: This is fake call.");
                }

                @Override
                public void onAttributionFailure(String errorMessage) {
                    PLog.d(TAG, "error onAttributionFailure : " + errorMessage);
                }
            };
            AppsFlyerLib appsFlyerLib = AppsFlyerLib.getInstance();
            if (!AppsFlyerId.isEmpty()) {
                appsFlyerLib.init(AppsFlyerId, conversionListener, this.getApplicationContext());
            } else {
                PLog.d(TAG, "AppsFlyerId 没有配置 确认下");
            }
            appsFlyerLib.start(this.getApplicationContext());
            // The user ID is read right after start, using the context passed to this method.
            AppsFlyerUSERID = AppsFlyerLib.getInstance().getAppsFlyerUID(_context);
            PLog.d(TAG, "AppsFlyerUID2:" + AppsFlyerUSERID);
        } catch (Exception e) {
            PLog.d(TAG, "AppsFlyerUID2:" + e.toString());
        }

    }
}
