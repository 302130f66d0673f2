/*
 * Full-screen activity that hosts an smtt WebView showing a bundled home page, configured by
 * launch intent extras. onCreate reads the extras, fixes the orientation, inflates the layout by
 * resource name, sets up the floating menu and then builds the WebView. The WebView's clients keep
 * a spinner up until a page finishes, replace JavaScript dialogs with native AlertDialogs, and
 * route file picking and geolocation prompts through the activity. Pending callbacks are stored in
 * fields and completed later in onActivityResult and onRequestPermissionsResult. A double back
 * press or the menu callback notifies DeviceUtils.app and then finishes.
 */
package com.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.tencent.smtt.export.external.interfaces.GeolocationPermissionsCallback;
import com.tencent.smtt.export.external.interfaces.JsPromptResult;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.io.File;
import java.io.FileInputStream;

public class BaseWebViewActivity extends Activity implements OrientationManager.OrientationChangeListener {
    /**
     * Request code shared by openFileChooseProcess and onActivityResult so the picker's result can
     * be recognised.
     */
    private static final int FILE_CHOOSER_REQUEST = 100;
    private static final int DISABLE_ALPHA = 120;
    private static final int ENABLE_ALPHA = 255;
    private LVCircularCD mLVCircularCD;

    protected String TAG = "CatDog" + BaseWebViewActivity.class.getSimpleName();
    protected WebView mWebView;
    /**
     * Bundled asset page that initWebView loads first.
     */
    private static final String mHomeUrl = "file:///android_asset/webpage/homePage.html";
    /**
     * Pending file-chooser callback. It is set in onShowFileChooser and cleared once
     * onActivityResult has delivered the chosen URIs or null.
     */
    private ValueCallback<Uri[]> mFilePathCallback;
    /**
     * Geolocation request parked while location permission is missing. onRequestPermissionsResult
     * answers it for request code 2 and then resets it together with locationPermissionUrl.
     */
    private GeolocationPermissionsCallback mGeolocationCallback;
    private String locationPermissionUrl;
    private static StatusBar statusBar;
    private OrientationManager orientationManager;
    private FloatMenu floatMenu;
    private String mgaid = "";
    private String mFlyerUSERID = "";
    /**
     * Name under which the JavaScript interface object is exposed to the page, taken from the
     * JSCall extra.
     */
    private String mJSCall = "";
    /**
     * 1 means create the floating menu and show the back button. Any other value hides the back
     * button and creates no menu, leaving floatMenu null.
     */
    private int _showHome = 0;
    /**
     * 0 auto, 1 portrait, 2 landscape. It stays 2 when the extra matches none of the three words.
     */
    private int _screenOrientation = 2;
    /**
     * Passed unchanged to the FloatMenu constructor.
     */
    private int _openExitWeb = 0;
    int orientation = 0;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, which is called further down in
        // this method.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // The activity registers as listener so that orientation reports can be forwarded to
        // floatMenu.
        orientationManager = OrientationManager.getInstance(this);
        orientationManager.setOrientationChangedListener(this);
        Window window = getWindow();
        // These flags hide both the status and navigation bars while letting content lay out
        // behind them. onWindowFocusChanged applies the same flags again each time focus returns.
        window.getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        // 隐藏状态栏
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        // 隐藏导航栏
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);

        Intent intent = getIntent();
        if (intent != null) {
            mgaid = intent.getStringExtra("gaid");
            mFlyerUSERID = intent.getStringExtra("AppsFlyerId");
            mJSCall = intent.getStringExtra("JSCall");
            // showHome defaults to 1 when the extra is absent, so the menu appears unless the
            // caller passes another value.
            _showHome = intent.getIntExtra("showHome", 1);
            String screenOrientation = intent.getStringExtra("screenOrientation");
            PLog.e(TAG,"screenOrientation=" +  screenOrientation);

            // The comparison is exact and case-sensitive. For example, Landscape matches nothing
            // and leaves the default 2.
            if (screenOrientation.compareTo("auto") == 0)
                _screenOrientation = 0;
            else if (screenOrientation.compareTo("portrait") == 0)
                _screenOrientation = 1;
            else if (screenOrientation.compareTo("landscape") == 0)
                _screenOrientation = 2;


            // openExitWeb defaults to 0 when the extra is absent.
            _openExitWeb = intent.getIntExtra("openExitWeb", 0);
        } else {
            PLog.e(TAG, "Intent is null");
        }

        PLog.e(TAG, "mgaid=" + mgaid + " mFlyerUSERID=" + mFlyerUSERID + " _showHome=" + _showHome + " _screenOrientation=" + _screenOrientation + "_openExitWeb="+_openExitWeb + "mJSCall=" + mJSCall);
        PLog.e(TAG, "current orientation=" + getResources().getConfiguration().orientation);

        // The window is asked for the USER_ variant, while orientationManager is told the SENSOR_
        // constant. Auto mode requests USER and reports nothing to orientationManager.
        if (_screenOrientation == 2) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE);
            orientationManager.onOrientationChanged(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        } else if (_screenOrientation == 1) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT);
            orientationManager.onOrientationChanged(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        } else if (_screenOrientation == 0) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
        }
        PLog.e(TAG, "current orientation 2222 =" + getResources().getConfiguration().orientation);

        statusBar = new StatusBar(this);
        // Resources are resolved by name through getIdentifier, which yields 0 for an unknown
        // name.
        int transparent = getResources().getIdentifier("transparent", "color", getPackageName());
        int webview = getApplicationContext().getResources().getIdentifier("activity_webview", "layout", getPackageName());
        statusBar.setColor(transparent);
        statusBar.hide();
        // This must precede initWebView, which looks up webViewContainer and lv_circularCD in this
        // layout.
        setContentView(webview);

        if (_showHome == 1) {
            if (DeviceUtils.app != null) {
                DeviceUtils.app.showBackBtn();
            }

            // The menu callback follows the same exit path as a second back press: it notifies
            // DeviceUtils.app with false, then finishes.
            floatMenu = new FloatMenu(this,_openExitWeb, new FloatMenu.CallBack() {
                @Override
                public void execute() {

                    if (DeviceUtils.app != null)
                        DeviceUtils.app.notifyBackHall(false);

                    finish();
                }
            });

            // This sequence leaves the menu dismissed in state 0 at the end of onCreate. onResume
            // then shows it, and onPageFinished switches it to state 1.
            floatMenu.setState(1);
            floatMenu.show();
            floatMenu.setState(0);
            floatMenu.dismiss();
        } else {
            if (DeviceUtils.app != null)
                DeviceUtils.app.hideBackBtn();
        }

        initWebView();


        initButtons();
    }

    @Override
    protected void onResume() {
        PLog.e(TAG, " onResumeonResumeonResumeonResume ");
        // The menu is shown only while the activity is in the foreground; onPause dismisses it
        // again.
        if (floatMenu != null)
            floatMenu.show();
        super.onResume();
    }

    @Override
    protected void onPause() {
        PLog.e(TAG, " onPauseonPauseonPauseonPauseonPause ");
        if (floatMenu != null)
            floatMenu.dismiss();

        super.onPause();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        PLog.e(TAG, " onWindowFocusChanged hasFocus=" + hasFocus);
        if (hasFocus) {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            // 隐藏状态栏
                            | View.SYSTEM_UI_FLAG_FULLSCREEN
                            // 隐藏导航栏
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }

    /**
     * Receives whatever value OrientationManager reports. The calls in onCreate pass
     * ActivityInfo.SCREEN_ORIENTATION_SENSOR_ constants.
     */
    @Override
    public void onOrientationChanged(int mOrientation) {
        PLog.e(TAG, " onOrientationChanged onOrientationChanged  " + mOrientation);

        if (floatMenu != null) {
            floatMenu.onConfigurationChanged(mOrientation);
        }
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        PLog.e(TAG, " onConfigurationChangedonConfigurationChanged ");
        if (floatMenu != null) {
            // The orientation is read from the application context's current configuration, not
            // from newConfig.
            floatMenu.onConfigurationChanged(getApplicationContext().getResources().getConfiguration().orientation);
        }
    }

    /**
     * Creates the WebView in code, adds it to the layout's container, and shows the spinner. The
     * view stays hidden until a page finishes. Settings, clients and the JavaScript interface are
     * applied, then the home page loads. Each call creates and adds a new WebView and replaces
     * mWebView; it runs from onCreate and again for permission request code 1.
     */
    protected void initWebView() {
        mWebView = new WebView(this);
        ViewGroup container = findViewById(getResources().getIdentifier("webViewContainer", "id", getPackageName()));
        container.addView(mWebView);

        mLVCircularCD = findViewById(getResources().getIdentifier("lv_circularCD", "id", getPackageName()));
        mLVCircularCD.setViewColor(Color.rgb(0, 255, 0));

        // 模拟进度条
        simulateProgress(1);
        // GONE overrides the INVISIBLE set just before, so the view takes no space. onPageFinished
        // makes it VISIBLE.
        mWebView.setVisibility(View.INVISIBLE);
        mWebView.setVisibility(View.GONE);

        com.tencent.smtt.sdk.WebSettings webSettings = mWebView.getSettings();
        // JavaScript must be enabled for the page to call the interface registered in
        // initJavaScriptInterface.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setSupportZoom(true);
        webSettings.setDatabaseEnabled(true);

        webSettings.setAllowFileAccess(true);
        webSettings.setDomStorageEnabled(true);


        webSettings.setDefaultTextEncodingName("utf-8");
        // Clients and the interface are attached before loadUrl, so the first load already goes
        // through them.
        initWebViewClient();
        initWebChromeClient();

        initJavaScriptInterface();
        mWebView.loadUrl(mHomeUrl);
    }

    /**
     * Lets subclasses change the log tag. The anonymous clients read TAG each time they log, so
     * only later log lines change.
     */
    protected void setTAG(String tag) {
        this.TAG = tag;
    }

    private void initWebViewClient() {
        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(com.tencent.smtt.sdk.WebView view, String url, Bitmap favicon) {
                PLog.i(TAG, "onPageStarted, view:" + view + ", url:" + url);

            }

            @Override
            public void onPageFinished(com.tencent.smtt.sdk.WebView webView, String s) {
                PLog.i(TAG, "onPageFinished, view:" + webView + ", url:" + s);
                changGoForwardButton(webView);
                if (_showHome == 1 && floatMenu != null) {
                    floatMenu.setState(1);
                    floatMenu.show();
                }

                simulateProgress(0);
                webView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onReceivedError(com.tencent.smtt.sdk.WebView webView, int errorCode, String
                    description, String failingUrl) {
                PLog.e(TAG, "onReceivedError: " + errorCode + ", description: " + description + ", url: " + failingUrl);

            }

            @Override
            public WebResourceResponse shouldInterceptRequest(com.tencent.smtt.sdk.WebView webView, WebResourceRequest webResourceRequest) {
                if (webResourceRequest.getUrl().toString().contains("debugdebug")) {
                    File file = new File("/sdcard/1.png");
                    FileInputStream localCopy = null;

                    PLog.i("AterDebug", "shouldInterceptRequest");
                    try {
                        localCopy = new FileInputStream(file);
                    } catch (Exception e) {

                    }
                    return new WebResourceResponse("image/*", "utf-8", localCopy);

                } else {
                    // All other requests get the default handling.
                    return super.shouldInterceptRequest(webView, webResourceRequest);
                }
            }
        });

    }

    private void initWebChromeClient() {
        // Captured so the dialogs below are built on this activity rather than on an application
        // context.
        final Activity context = this;
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(com.tencent.smtt.sdk.WebView view, int newProgress) {
                PLog.i(TAG, "onProgressChanged, newProgress:" + newProgress + ", view:" + view);
                changGoForwardButton(view);
            }

            @Override
            public boolean onJsAlert(com.tencent.smtt.sdk.WebView view, String url, String message, JsResult result) {
                // Returning true tells the WebView the alert is handled here. The page waits until
                // OK calls confirm, and setCancelable(false) stops a back press or outside tap
                // from leaving the result unanswered.
                new AlertDialog.Builder(context)
                        .setTitle("JS弹窗Override")
                        .setMessage(message)
                        .setPositiveButton("OK", (dialog, which) -> {
                            result.confirm();
                        })
                        .setCancelable(false)
                        .show();

                return true;
            }

            @Override
            public boolean onJsConfirm(com.tencent.smtt.sdk.WebView view, String url, String message, final JsResult result) {
                // OK maps to confirm and Cancel maps to cancel, so the page's confirm call sees
                // true or false.
                new AlertDialog.Builder(context)
                        .setTitle("JS弹窗Override")
                        .setMessage(message)
                        .setPositiveButton("OK", (dialog, which) -> {
                            result.confirm();
                        })
                        .setNegativeButton("Cancel", (dialog, which) -> {
                            result.cancel();
                        })
                        .setCancelable(false)
                        .show();

                return true;
            }

            @Override
            public boolean onJsBeforeUnload(com.tencent.smtt.sdk.WebView view, String url, String message, final JsResult result) {
                // Same pattern for leaving a page: OK lets the navigation proceed and Cancel keeps
                // the current page.
                new AlertDialog.Builder(context)
                        .setTitle("页面即将跳转")
                        .setMessage(message)
                        .setPositiveButton("OK", (dialog, which) -> {
                            result.confirm();
                        })
                        .setNegativeButton("Cancel", (dialog, which) -> {
                            result.cancel();
                        })
                        .setCancelable(false)
                        .show();

                return true;
            }

            @Override
            public boolean onJsPrompt(com.tencent.smtt.sdk.WebView view, String url, String message, String defaultValue, final JsPromptResult result) {
                final EditText editText = new EditText(context);
                // Input in the prompt field is masked as a password. There is only an OK button,
                // which returns the typed text.
                editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                new AlertDialog.Builder(context)
                        .setTitle("JS弹窗Override")
                        .setMessage(message)
                        .setView(editText)
                        .setPositiveButton("OK", (dialog, which) -> {
                            result.confirm(editText.getText().toString());
                        })
                        .setCancelable(false)
                        .show();

                return true;
            }

            @Override
            public boolean onShowFileChooser(com.tencent.smtt.sdk.WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                PLog.i(TAG, "openFileChooser: " + fileChooserParams.getMode());
                // The callback is held until onActivityResult answers it. Only the
                // multiple-selection mode is taken from the params; the picker is always opened
                // for any type.
                mFilePathCallback = filePathCallback;
                openFileChooseProcess(fileChooserParams.getMode() == FileChooserParams.MODE_OPEN_MULTIPLE);
                return true;
            }

            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissionsCallback geolocationPermissionsCallback) {
                // If permission is already granted, the origin is allowed at once and not
                // remembered (the third argument is false). Otherwise the request is parked in
                // fields and answered only from onRequestPermissionsResult with code 2.
                if (PermissionUtil.verifyLocationPermissions(context)) {
                    geolocationPermissionsCallback.invoke(origin, true, false);
                } else {
                    locationPermissionUrl = origin;
                    mGeolocationCallback = geolocationPermissionsCallback;
                }
            }
        });
    }

    private void changGoForwardButton(com.tencent.smtt.sdk.WebView view) {
    }

    private void initButtons() {
    }

    /**
     * The local copies capture the gaid and AppsFlyer ID as read from the intent in onCreate; the
     * getters below return those copies.
     */
    private void initJavaScriptInterface() {
        final BaseWebViewActivity context = this;
        String _AppsGaid = mgaid;
        String _AppsFlyerUSERID = mFlyerUSERID;
        PLog.e(TAG, "_AppsGaid=== " + _AppsGaid);
        PLog.e(TAG, "_AppsFlyerUSERID=== " + _AppsFlyerUSERID);
        PLog.e(TAG, "mJSCall=== " + mJSCall);

        // Registered under the name from the JSCall extra. The methods annotated
        // @JavascriptInterface are the ones meant for page scripts.
        mWebView.addJavascriptInterface(new WebViewJavaScriptFunction() {
            @android.webkit.JavascriptInterface
            public void openDebugX5() {
                mWebView.loadUrl("http://debugx5.qq.com");

            }

            @android.webkit.JavascriptInterface
            public void exitH5() {
                // exitH5 finishes without notifying DeviceUtils.app, unlike the back-button and
                // menu exits.
                try {
                    context.finish();
                } catch (Exception e) {

                }

            }

            @Override
            @android.webkit.JavascriptInterface
            public String getgaid() {
                PLog.e(TAG, "_AppsGaid=== " + _AppsGaid);
                return _AppsGaid;
            }

            @Override
            @android.webkit.JavascriptInterface
            public String getAppsFlyerId() {
                PLog.e(TAG, "_AppsFlyerUSERID=== " + _AppsFlyerUSERID);
                return _AppsFlyerUSERID;
            }

            @android.webkit.JavascriptInterface
            public void openQRCodeScan() {
            }

            @android.webkit.JavascriptInterface
            public void openWebkit() {
            }

            @Override
            public void onJsFunctionCalled(String tag) {

            }
        }, mJSCall);
    }

    /**
     * Code 1 rebuilds the WebView through initWebView. Code 2 completes the parked geolocation
     * request.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1) {
            initWebView();
        }
        if (mGeolocationCallback != null && requestCode == 2) {
            // An empty grantResults counts as denied. Because the callback is cleared afterwards,
            // a repeated result for code 2 is ignored.
            boolean isGranted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
            mGeolocationCallback.invoke(locationPermissionUrl, isGranted, false);
            mGeolocationCallback = null;
            locationPermissionUrl = "";
        }
    }

    /**
     * The WebView is destroyed before super.onDestroy, while the activity is still alive.
     */
    @Override
    protected void onDestroy() {
        if (mWebView != null) {
            mWebView.destroy();
        }
        super.onDestroy();
    }

    /**
     * Time of the last back press that showed the toast; 0 means there has been none yet.
     */
    private long mClickBackTime = 0;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            PLog.e(TAG, "KEYCODE_BACKKEYCODE_BACKKEYCODE_BACK");
            long currentTime = System.currentTimeMillis();
            // Example: a first press at t=10000 shows the toast and stores 10000. A second press
            // at 12500 is 2500 ms later, under 3000, so the activity notifies and finishes. A
            // second press at 13500 would instead show the toast again and restart the window.
            // Returning true consumes the key, so the default back action never runs.
            if (currentTime - mClickBackTime < 3000) {
                if (DeviceUtils.app != null)
                    DeviceUtils.app.notifyBackHall(false);

                finish();
            } else {
                Toast.makeText(getApplicationContext(), "Press the back button again to exit", Toast.LENGTH_SHORT).show();
                mClickBackTime = currentTime;
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        PLog.e(TAG, "onActivityResult requestCode=" + requestCode + "  resultCode=" + resultCode);
        // Only the picker's request code is handled, and only while a callback is pending.
        if (requestCode == FILE_CHOOSER_REQUEST && mFilePathCallback != null) {
            Uri[] uris = null;
            if (resultCode == RESULT_OK && data != null) {
                // A multi-select result arrives as ClipData and a single pick as getData. A cancel
                // or missing data leaves uris null. Null is still delivered, so the WebView can
                // open a chooser again later.
                if (data.getClipData() != null) {
                    uris = new Uri[data.getClipData().getItemCount()];
                    for (int i = 0; i < uris.length; i++) {
                        uris[i] = data.getClipData().getItemAt(i).getUri();
                    }
                } else if (data.getData() != null) {
                    uris = new Uri[]{data.getData()};
                }
            }
            mFilePathCallback.onReceiveValue(uris);
            mFilePathCallback = null;
        }
    }

    private void openFileChooseProcess(boolean multiChoice) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setType("*/*");
        if (multiChoice) {
            PLog.e(TAG, "putExtra");

            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        }
        startActivityForResult(Intent.createChooser(intent, "FileChooser"), FILE_CHOOSER_REQUEST);
    }

    /**
     * op 1 shows and starts the spinner; any other value stops and hides it. initWebView passes 1
     * and onPageFinished passes 0.
     */
    private void simulateProgress(int op) {
        if (op == 1) {
            mLVCircularCD.setVisibility(View.VISIBLE);
            mLVCircularCD.startAnim();
        } else {
            mLVCircularCD.stopAnim();
            mLVCircularCD.setVisibility(View.GONE);
        }

    }

}
