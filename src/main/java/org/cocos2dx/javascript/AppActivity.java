/*
 * Hosts a Cocos2d-x game, passes lifecycle and result callbacks on to SDKWrapper, and lays web
 * pages over the game. onCreate reads the baseconfig asset to set isDebug and PLog output. The
 * game side then calls the public methods here (clipboard, orientation, home menu, ShowWebX5) and
 * hears back through numbered AndroidJavaBridge.triggerEvent calls. ShowWebX5 parses a JSON
 * request and either stacks a web view over the content view (openType below 10) or opens a
 * DialogX dialog that holds one (10 and above). Pages load hidden and are resized, rotated and
 * shown by delayed tasks after onPageFinished; webViewClose tears the full-screen views down.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailabilityLight;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.kongzue.dialogx.dialogs.CustomDialog;
import com.kongzue.dialogx.interfaces.DialogLifecycleCallback;
import com.kongzue.dialogx.interfaces.OnBindView;
import com.tencent.smtt.export.external.interfaces.GeolocationPermissionsCallback;
import com.tencent.smtt.export.external.interfaces.JsPromptResult;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.utils.AndroidJavaBridge;
import com.utils.DeviceUtils;
import com.utils.FloatMenu;
import com.utils.OrientationManager;
import com.utils.PLog;
import com.utils.PermissionUtil;
import com.utils.PermissionsHelper;
import com.utils.X5Web;
import com.utils.x5web.BridgeWebView;
import com.utils.x5web.InterWebListener;
import com.utils.x5web.X5WebChromeClient;
import com.utils.x5web.X5WebView;
import com.utils.x5web.X5WebViewClient;

import java.io.File;
import java.io.FileInputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also registers itself as the OrientationManager listener in initActivityInfo, so sensor
 * orientation changes reach onOrientationChanged and from there the float menu.
 */
public class AppActivity extends Cocos2dxActivity implements OrientationManager.OrientationChangeListener
{
    /**
     * Built in ShowWebX5_PayPay and set back to null in its onDismiss callback. Every
     * onPageFinished handler checks both this field and _X5WebViewType >= 10 before it chooses the
     * dialog branch over resizing a full-screen view.
     */
    private CustomDialog _PayDialog;
    public static final String TAG = "CatDog" + AppActivity.class.getSimpleName();
    /**
     * Static handle set in onCreate and returned by getInstance; it stays null until the first
     * onCreate has run.
     */
    private static AppActivity app = null;
    /**
     * Resolved once in initActivityInfo from baseconfig or DeviceUtils.isDebug(); any value above
     * 0 turns PLog output on, 0 or below turns it off.
     */
    public static int isDebug = 0;

    /**
     * Created in onCreate on the thread running onCreate, so copyStr posts its clipboard write
     * back to that thread; copyStr needs onCreate to have run first.
     */
    private Handler handler = null;
    protected DeviceUtils m_deviceInfo = null;
    private FloatMenu floatMenuApp;
    /**
     * Entries read from the "baseconfig" asset; element 0 is parsed as the debug level, and
     * setInitconfig joins all of them with "|" for the game side.
     */
    String[] _baseconfig = null;
    /**
     * Invisible home button added over the game in onCreate; hideBackBtn keeps it hidden.
     */
    private ImageButton btn;
    /**
     * Time of the first back press in a pair; a second press less than 3000 ms later counts as a
     * confirmation.
     */
    private long mClickBackTime = 0;
    private ClipboardManager clipboard;
    private OrientationManager _orientationManager;
    /**
     * Passed to the FloatMenu constructor in CreatorHome and written to the open logs.
     */
    private int _openExitWeb = 0;
    /**
     * 1 means the float menu is shown once the page has been resized after loading; ShowWebX5 and
     * ShowHome set it from their string arguments.
     */
    private int _showHome = 0;
    /**
     * Numeric openType from the last ShowWebX5 request. Values of 10 and above select the dialog
     * path, where 10 loads a URL and 11 loads inline HTML; below 10, 0 loads a URL and 1 loads
     * inline HTML.
     */
    private int _X5WebViewType = 0;
    /**
     * These four fields hold the size and position the current web view gets back after its first
     * page load, recorded before the view is shrunk to 5x5 while loading.
     */
    private int _webViewX5width = 0;
    private int _webViewX5height = 0;
    private int _webViewX5X = 0;
    private int _webViewX5Y = 0;
    // 0 = auto, 1 = portrait, 2 = landscape, -1 = leave unchanged
    private int _screenOrientation = 2;
    /**
     * X5WebView created by ShowWebX5_Custom and the private ShowWebX5 overload; MyX5WebViewClient
     * resizes it after loading, and webViewClose destroys it.
     */
    private X5WebView webViewX5;
    /**
     * Full-screen web view from ShowWebX5_GameGame; while it or webViewX5 is non-null, the back
     * key closes web content instead of acting on the game.
     */
    protected WebView mWebView;
    /**
     * Screen size in pixels captured once in onCreate and only logged.
     */
    private int _widthPixels = 0;
    private int _heightPixels = 0;
    /**
     * Storage permissions asked for in onCreate under request code 10088; the results go through
     * onRequestPermissionsResult to DeviceUtils.
     */
    protected String[] requestPermissions;
    /**
     * Bound to the main looper, so the open and show methods may be called from any thread and
     * still build views on the UI thread.
     */
    protected Handler uiHandler = new Handler(Looper.getMainLooper());
    /**
     * x5Closing stops realClose from running twice within its 300 ms delay. x5Opening stops
     * ShowWebX5 from opening a second game page. webViewClose clears both flags.
     */
    boolean x5Closing = false;
    boolean x5Opening = false;
    /**
     * getGAID returns at once while this is non-empty.
     */
    String AppsGaid = "";
    /**
     * Listener shared by both X5 clients; of its callbacks only showErrorView does anything, and
     * that is to log the error type.
     */
    private InterWebListener interWebListener = new InterWebListener() {
        @Override
        public void startProgress(int newProgress) {
        }

        @Override
        public void hindProgressBar() {
        }

        @Override
        public void showErrorView(int type) {
            PLog.e(TAG, "======showErrorView======" + " " + type);
        }

        @Override
        public void showTitle(String title) {
        }
    };

    @Override
    protected void onCreate(final Bundle savedInstanceState)
    {
        // super.onCreate must run first so the Cocos2d-x frame layout and GL view exist before the
        // SDK and the button below use them.
        super.onCreate(savedInstanceState);
        SDKWrapper.getInstance().init(this);
        X5Web x5Web = new X5Web();
        x5Web.init(getApplicationContext());
        // Assigned before the logging lines below, which read AppActivity.app and would throw a
        // NullPointerException if it were still null.
        app = this;
        handler = new Handler();
        _widthPixels = getResources().getDisplayMetrics().widthPixels;
        _heightPixels = getResources().getDisplayMetrics().heightPixels;
        PLog.e(TAG, "====== onCreate =======");
        PLog.e(TAG, "====== getFilesDir =======" + AppActivity.app.getFilesDir());
        PLog.e(TAG, "====== getCacheDir =======" + AppActivity.app.getCacheDir());
        PLog.e(TAG, "====== getExternalCacheDir =======" + AppActivity.app.getExternalCacheDir());
        PLog.e(TAG, "====== getFilesDir =======" + AppActivity.app.getFilesDir());
        PLog.e(TAG, "====== _widthPixels =======" + _widthPixels);
        PLog.e(TAG, "====== _heightPixels =======" + _heightPixels);

        // getExternalFilesDir returns null when shared storage is not available, hence the check
        // before logging the path.
        File appdir = AppActivity.app.getExternalFilesDir("");
        if (appdir != null) {
            PLog.e(TAG, "====== getExternalFilesDir =======" + appdir.getPath());
        }

        PLog.d(TAG, "-----------------------------------------------> check permissions");
        requestPermissions = new String[]{
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.READ_EXTERNAL_STORAGE
        };
        // Any exception from the permission request is logged and swallowed, so startup continues
        // without the storage permissions.
        try {
            PermissionsHelper.requestPermissions(this, requestPermissions, 10088);
        } catch (Exception e) {
            PLog.d(TAG, "-----------------------------------------------> check permissions error");
            e.printStackTrace();
        }

        clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        // Must run before the first page is opened: it sets up the OrientationManager that the
        // onPageFinished handlers call and fixes whether PLog writes anything.
        initActivityInfo();
        // onCreate already runs on the UI thread, so this block runs at once and btn exists by the
        // time onCreate returns; hideBackBtn depends on that.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                btn = new ImageButton(Cocos2dxActivity.getContext());
                btn.setImageResource(getResourceId());
                // The 61 by 60 size and the matching margins are raw pixels, not
                // density-independent units, so the button's size on screen changes with screen
                // density.
                RelativeLayout.LayoutParams localLayoutParams = new RelativeLayout.LayoutParams(61, 60);
                localLayoutParams.leftMargin = 61;
                localLayoutParams.topMargin = 60;
                mFrameLayout.addView(btn, localLayoutParams);
                btn.setVisibility(View.INVISIBLE);
            }
        });
    }

    @Override
    public Cocos2dxGLSurfaceView onCreateView() {
        Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
        // The arguments are red, green, blue and alpha bits, then depth and stencil bits: an
        // RGB565 surface with no alpha, a 16-bit depth buffer and an 8-bit stencil buffer.
        glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);
        SDKWrapper.getInstance().setGLSurfaceView(glSurfaceView, this);
        return glSurfaceView;
    }

    @Override
    protected void onResume() {
        super.onResume();
        PLog.e(TAG, "onResume");
        SDKWrapper.getInstance().onResume();
        // The float menu is shown again on resume and dismissed on pause, so it only sits over the
        // screen while this activity is in the foreground.
        if (floatMenuApp != null) {
            floatMenuApp.show();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        PLog.e(TAG, "onPause");
        SDKWrapper.getInstance().onPause();
        if (floatMenuApp != null) {
            floatMenuApp.dismiss();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = false;
        PLog.e(TAG, "KEYCODE=" + keyCode);
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            PLog.e(TAG, "KEYCODE_BACKKEYCODE_BACKKEYCODE_BACK");
            if (webViewX5 != null || mWebView != null) {
                long now = System.currentTimeMillis();
                if (now - mClickBackTime < 3000) {
                    realClose();
                } else {
                    Toast.makeText(getApplicationContext(), "Press the back button again to exit",
                            Toast.LENGTH_SHORT).show();
                    mClickBackTime = now;
                }
                ret = true;
            } else {
                // With no web view open, back only acts after ShowHome(1) has set _showJSBtype;
                // otherwise the press is consumed and nothing happens.
                if (_showJSBtype == 1) {
                    long now = System.currentTimeMillis();
                    if (now - mClickBackTime < 3000) {
                        if (DeviceUtils.app != null) {
                            DeviceUtils.app.notifyBackHall(true);
                        }
                        if (floatMenuApp != null) {
                            floatMenuApp.setState(0);
                            floatMenuApp.dismiss();
                        }
                    } else {
                        Toast.makeText(getApplicationContext(), "Press the back button again to exit",
                                Toast.LENGTH_SHORT).show();
                        mClickBackTime = now;
                    }
                }
                ret = true;
            }
        } else {
            ret = super.onKeyDown(keyCode, event);
        }
        return ret;
    }


    /**
     * Reports back to DeviceUtils.app with whether the home button was requested by ShowHome, then
     * destroys the web views 300 ms later and switches to landscape at once. The notification runs
     * before the x5Closing check, so a repeat call inside the 300 ms still reports but schedules
     * no second close.
     */
    private void realClose() {
        if (DeviceUtils.app != null) {
            DeviceUtils.app.notifyBackHall(_showJSBtype == 1);
        }
        if (x5Closing) {
            PLog.e(TAG, "=====> ShowWebX5" + "  防止连续退出");
            return;
        }

        x5Closing = true;
        // A plain Handler binds to the calling thread's looper, so realClose has to be called on a
        // thread with a looper; the back key and the float menu callback both call it on the UI
        // thread.
        Handler timerHandler = new Handler();
        timerHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                PLog.e(TAG, "延迟关闭网页");
                webViewClose();
            }
        }, 300);
        setLandScape();
        if (floatMenuApp != null) {
            floatMenuApp.setState(0);
            floatMenuApp.dismiss();
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        PLog.e(TAG, "onDestroy");
        // When another activity is the task root, this returns without shutting down SDKWrapper or
        // the web views.
        if (!isTaskRoot()) {
            return;
        }
        SDKWrapper.getInstance().onDestroy();
        webViewClose();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PLog.i(TAG, "onRequestPermissionsResult: " + requestCode);
        DeviceUtils.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        PLog.e(TAG, "onNewIntent");
        SDKWrapper.getInstance().onNewIntent(intent);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        PLog.e(TAG, "onRestart");
        SDKWrapper.getInstance().onRestart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        PLog.e(TAG, "onStop");
        SDKWrapper.getInstance().onStop();
    }

    /**
     * super is not called, so the default back handling (finishing the activity) never runs; event
     * 2 goes to the game and the home button and float menu are hidden.
     */
    @Override
    public void onBackPressed() {
        PLog.e(TAG, "onBackPressed");
        AndroidJavaBridge.triggerEvent(2, "");
        hideBackBtn();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        SDKWrapper.getInstance().onConfigurationChanged(newConfig);
        super.onConfigurationChanged(newConfig);
        // Orientations other than landscape or portrait leave the string empty, and event 8 is
        // still sent with "". The float menu is given the orientation from the application
        // resources rather than newConfig.
        String orientationStr = "";
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            orientationStr = "landscape";
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            orientationStr = "portrait";
        }
        PLog.e(TAG, "onConfigurationChanged ===" + orientationStr);
        AndroidJavaBridge.triggerEvent(8, orientationStr);
        if (floatMenuApp != null) {
            floatMenuApp.onConfigurationChanged(getApplicationContext().getResources().getConfiguration().orientation);
        }


    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Here and in onSaveInstanceState SDKWrapper is called before super, while onStart below
        // also calls SDKWrapper first.
        SDKWrapper.getInstance().onRestoreInstanceState(savedInstanceState);
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        SDKWrapper.getInstance().onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onStart() {
        PLog.e(TAG, "onStart");
        SDKWrapper.getInstance().onStart();
        super.onStart();


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        SDKWrapper.getInstance().onActivityResult(requestCode, resultCode, data);
        // Request and result codes are joined with no separator, so request 1 with RESULT_OK (-1)
        // logs as "1-1".
        PLog.i(TAG, "onActivityResult: " + requestCode + resultCode);
        DeviceUtils.onActivityResult(requestCode, resultCode, data);
        // Request code 1 carries a picked image: its Uri goes to DeviceUtils.getImagePath, and a
        // null Intent (for example a cancelled pick) returns before data.getData() could throw.
        if (1 == requestCode) {
            if (null == data) {
                return;
            }
            PLog.i(TAG, "onActivityResult: " + "PHOTO_REQUEST_CODE" + " " + resultCode);
            Uri photoUri = data.getData();
            m_deviceInfo.getImagePath(photoUri);


        } else {
            PLog.i(TAG, "onActivityResult: " + resultCode);
        }
    }


    @Override
    public void onOrientationChanged(int orientation) {
        PLog.e(TAG, " onOrientationChanged onOrientationChanged  " + orientation);
        if (floatMenuApp != null) {
            floatMenuApp.onConfigurationChanged(orientation);
        }


    }

    public static AppActivity getInstance() {
        return AppActivity.app;
    }

    /**
     * Called from the game side; the clip is set through handler on the thread that ran onCreate.
     * A failure is printed to standard output and the clipboard is left as it was.
     */
    public void copyStr(final String text) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                try {
                    if (clipboard != null) {
                        ClipData clip = ClipData.newPlainText("Label", text);
                        clipboard.setPrimaryClip(clip);
                    }
                } catch (Exception e) {
                    System.out.println("HANSHIER:" + e.toString());
                }
            }
        };
        handler.post(runnable);

    }

    /**
     * Reads the clipboard on the calling thread. It returns "" when there is no clipboard, no
     * primary clip, no items, or when the first item has no text (getText returns null for
     * URI-only or intent items).
     */
    public String getClipContent() {
        PLog.e(TAG, " getClipContent begin ");
        String content = "";
        if (clipboard != null) {
            if (clipboard.hasPrimaryClip() && (clipboard.getPrimaryClip().getItemCount() > 0)) {
                CharSequence address = clipboard.getPrimaryClip().getItemAt(0).getText();
                content = address == null ? "" : address.toString();
                PLog.e(TAG, " getClipContent " + content);
            }
        } else {
            PLog.e(TAG, "clipboard==null");
        }

        return content;
    }

    /**
     * Looks up mipmap "home" by name at run time; getIdentifier returns 0 when no such resource is
     * packaged, and the image button then has no image.
     */
    public int getResourceId() {
        String name = "home";
        String type = "mipmap";
        return this.getResources().getIdentifier(name, type, this.getPackageName());
    }

    public void showBackBtn() {
        PLog.e(TAG, "showBackBtn");

    }


    /**
     * DeviceUtils.installApk runs on the UI thread, since callers may come from the game thread.
     */
    public void installApk(final String apkPath) {
        PLog.e(TAG, "installApk" + apkPath);
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DeviceUtils.installApk(apkPath);
            }
        });
    }

    /**
     * Dismisses the float menu on the calling thread but posts the btn change to the UI thread;
     * btn is non-null once onCreate has finished.
     */
    public void hideBackBtn() {
        PLog.e(TAG, "hideBackBtn");
        if (floatMenuApp != null) {
            floatMenuApp.setState(0);
            floatMenuApp.dismiss();
        }

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                btn.setVisibility(View.INVISIBLE);
            }
        });

    }


    /**
     * Set to 1 by ShowHome(1) and reset by notifyBackHall(true). It decides whether the back key
     * works when no web view is open and which flag realClose reports.
     */
    int _showJSBtype = 0;

    /**
     * Sends event 16 and clears _showJSBtype when the return came from the ShowHome flow, and
     * event 6 otherwise; in both cases the home button and float menu are hidden first.
     */
    public void notifyBackHall(boolean jsbReturn) {
        PLog.e(TAG, "======notifyBackHall======jsbReturn " + jsbReturn);
        hideBackBtn();
        if (jsbReturn) {
            _showJSBtype = 0;
            AndroidJavaBridge.triggerEvent(16, "");
        } else {
            AndroidJavaBridge.triggerEvent(6, "");
        }
    }

    public void setLandScape() {
        PLog.e(TAG, "======setLandScape======");
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The USER_ orientation variants follow the sensor within the requested axis only
                // when the user has not locked rotation; setAuto and setPortrait follow the same
                // rule.
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE);
            }
        });
    }

    public void setAuto() {
        PLog.e(TAG, "======setAuto======");
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
            }
        });
    }

    public void setPortrait() {
        PLog.e(TAG, "======setPortrait======");
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT);
            }
        });
    }

    /**
     * The game side receives the raw baseconfig entries as event 12; for example ["1","abc"]
     * becomes "1|abc", and a missing asset gives "".
     */
    public void setInitconfig() {
        PLog.e(TAG, "======setInitconfig====== ");
        String initconfig = "";
        if (_baseconfig != null) {
            initconfig = String.join("|", _baseconfig);
        }

        AndroidJavaBridge.triggerEvent(12, initconfig);

    }

    /**
     * Does not rotate the screen; it only reports an orientation to the game as event 8. "1" maps
     * to landscape, any other number to portrait, and a non-numeric string throws
     * NumberFormatException inside the UI runnable.
     */
    public void requestOrientation(final String data) {
        PLog.e(TAG, "======requestOrientation====== " + data);
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String orientationStr = "";
                if (Integer.parseInt(data) == 1) {
                    orientationStr = "landscape";
                } else {
                    orientationStr = "portrait";
                }
                PLog.e(TAG, "orientationStr" + " " + orientationStr);
                AndroidJavaBridge.triggerEvent(8, orientationStr);
            }
        });
    }


    /**
     * Works out the debug level once. With no asset or an empty one, DeviceUtils.isDebug() decides
     * between 1 and 0. Otherwise element 0 is parsed: a positive value is kept, 0 or less falls
     * back to isDebug(), and text that is not a number gives 0. For example ["3"] gives 3 with
     * logging on, ["0"] on a non-debug build gives 0, and ["x"] gives 0.
     */
    private void initActivityInfo() {
        _orientationManager = OrientationManager.getInstance(this);
        _orientationManager.setOrientationChangedListener(this);

        // getGAID runs before DeviceUtils exists, and the Play-services tip it may show goes out
        // before the debug level is known.
        getGAID();

        if (m_deviceInfo == null) {
            m_deviceInfo = new DeviceUtils();
            m_deviceInfo.init(this, this);
            _baseconfig = m_deviceInfo.getAssetsContent("baseconfig");
            if (_baseconfig != null) {
                if (_baseconfig.length == 0) {
                    PLog.e(TAG, "baseconfig not");
                    if (m_deviceInfo.isDebug()) {
                        isDebug = 1;
                    } else {
                        isDebug = 0;
                    }
                } else if (_baseconfig.length == 1) {
                    PLog.e(TAG, "baseconfig == 1 ");
                    try {
                        isDebug = Integer.parseInt(_baseconfig[0]);
                        if (isDebug <= 0) {
                            if (m_deviceInfo.isDebug()) {
                                isDebug = 1;
                            } else {
                                isDebug = 0;
                            }
                        }
                    } catch (NumberFormatException e) {
                        isDebug = 0;
                    }
                } else {
                    try {
                        isDebug = Integer.parseInt(_baseconfig[0]);
                        if (isDebug <= 0) {
                            if (m_deviceInfo.isDebug()) {
                                isDebug = 1;
                            } else {
                                isDebug = 0;
                            }
                        }
                    } catch (NumberFormatException e) {
                        isDebug = 0;
                    }
                    for (int i = 0; i < _baseconfig.length; i++) {
                        String flag = "baseconfig index" + " " + i + "  =" + _baseconfig[i];
                        PLog.i(TAG, flag);
                    }
                }
            } else {
                PLog.e(TAG, "baseconfig not open");
                if (m_deviceInfo.isDebug()) {
                    isDebug = 1;
                } else {
                    isDebug = 0;
                }
            }
        }

        PLog.e(TAG, "debug" + " " + isDebug);

        // PLog.isEnableLog is a shared static switch, so this decides logging for every later PLog
        // call in the process.
        if (isDebug <= 0) {
            PLog.isEnableLog = false;
        } else {
            PLog.isEnableLog = true;
        }
    }



    /**
     * Only passes the bridge web view and activity to X5WebChromeClient; attaching it lets
     * interWebListener be set through getX5WebChromeClient().
     */
    private class MyX5WebChromeClient extends X5WebChromeClient {

        public MyX5WebChromeClient(BridgeWebView webView, Activity activity) {
            super(webView, activity);
        }


    }

    /**
     * Used for webViewX5. It routes non-web schemes to other apps, loads http and https in the
     * same view, and on each page finish schedules the rotate and resize steps.
     */
    private class MyX5WebViewClient extends X5WebViewClient {
        public MyX5WebViewClient(BridgeWebView webView, Context appActivity) {
            super(webView, appActivity);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            PLog.i(TAG, "网络拦截--------1------" + url);
            PLog.i(TAG, "-------shouldOverrideUrlLoading----1---" + url);
            if (TextUtils.isEmpty(url)) {
                return false;
            }
            try {
                if (!url.startsWith("http://") && !url.startsWith("https://")) {
                    PLog.i(TAG, "shouldOverrideUrlLoading----1--- view:" + webView + ", url:" + url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    // Clearing the component and selector, together with the browsable category,
                    // leaves the choice of target app to the URI scheme alone.
                    intent.setComponent(null);
                    intent.setSelector(null);
                    AppActivity.this.startActivity(intent);
                    return true;
                }
            } catch (Exception e) {
                return true;
            }
            webView.loadUrl(url);
            return true;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest request) {
            PLog.i(TAG, "网络拦截--------2------" + request.getUrl().toString());
            final String url = request.getUrl().toString();
            PLog.i(TAG, "-------shouldOverrideUrlLoading----1---" + url);
            if (TextUtils.isEmpty(url)) {
                return false;
            }
            try {
                if (!url.startsWith("http://") && !url.startsWith("https://")) {
                    PLog.i(TAG, "shouldOverrideUrlLoading----1--- view:" + webView + ", url:" + url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    intent.setComponent(null);
                    intent.setSelector(null);
                    AppActivity.this.startActivity(intent);
                    return true;
                }
            } catch (Exception e) {
                return true;
            }
            webView.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(final WebView view, final String url) {
            PLog.i(TAG, "-------onPageFinished-------" + url);
            super.onPageFinished(view, url);
            // The Handler binds to the looper of the thread that delivers this callback, so both
            // delayed tasks run on that thread.
            Handler timerHandler = new Handler();
            timerHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (_PayDialog != null && _X5WebViewType >= 10) {
                        PLog.e(TAG, "调整正常 _PayDialog显示");
                        _PayDialog.show();
                        _PayDialog.refreshUI();
                    } else {
                        PLog.e(TAG, "调整正常 显示 _webViewX5width=" + _webViewX5width + " _webViewX5height=" + _webViewX5height);
                        FrameLayout.LayoutParams layoutParam = new FrameLayout.LayoutParams(_webViewX5width, _webViewX5height);
                        layoutParam.gravity = Gravity.CENTER;
                        webViewX5.setLayoutParams(layoutParam);
                        PLog.e(TAG, "调整正常 显示 _webViewX5width=" + _webViewX5width + " _webViewX5height=" + _webViewX5height);
                        if (_showHome == 1) {
                            if (floatMenuApp != null) {
                                floatMenuApp.setState(1);
                                floatMenuApp.show();
                            }
                        }


                    }


                }
            }, 1200);
            timerHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    PLog.e(TAG, "调整 旋转");
                    if (_PayDialog != null && _X5WebViewType >= 10) {
                        PLog.e(TAG, "_PayDialog 隐藏还原位置");
                        _PayDialog.hide();
                        // Cancels the off-screen X offset applied in the dialog's onBind, so
                        // refreshUI 400 ms later shows the dialog in place.
                        _PayDialog.getDialogView().setX(0);
                    }

                    PLog.e(TAG, "current _screenOrientation=" + _screenOrientation);
                    PLog.e(TAG, "current orientation=" + getResources().getConfiguration().orientation);
                    // Each branch both requests the orientation and hands the matching
                    // ActivityInfo constant to OrientationManager; any other value of
                    // _screenOrientation falls through with no change.
                    if (_screenOrientation == 2) {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE);
                        _orientationManager.onOrientationChanged(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);

                    } else if (_screenOrientation == 1) {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT);
                        _orientationManager.onOrientationChanged(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);

                    } else if (_screenOrientation == 0) {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                        _orientationManager.onOrientationChanged(ActivityInfo.SCREEN_ORIENTATION_SENSOR);

                    }
                    PLog.e(TAG, "current orientation 2222 =" + getResources().getConfiguration().orientation);
                }
            }, 800);
            // Made visible at once, but it is still 5x5 until the 1200 ms task applies the real
            // size.
            view.setVisibility(View.VISIBLE);
        }


    }

    /**
     * Resets both guards first, so a new ShowWebX5 is accepted afterwards even when no view
     * existed. Each view is taken out of its parent before destroy(), as WebView requires, then
     * set to null so the back key and onKeyDown no longer see it. _PayDialog is not touched here.
     */
    private void webViewClose() {
        x5Opening = false;
        x5Closing = false;
        if (webViewX5 != null) {
            webViewX5.clearHistory();
            ViewGroup parent = (ViewGroup) webViewX5.getParent();
            if (parent != null) {
                parent.removeView(webViewX5);
            }
            webViewX5.destroy();
            webViewX5 = null;
        }
        if (mWebView != null) {
            mWebView.clearHistory();
            ViewGroup parent = (ViewGroup) mWebView.getParent();
            if (parent != null) {
                parent.removeView(mWebView);
            }
            mWebView.destroy();
            mWebView = null;
        }
    }

    /**
     * Expects JSON with openType, url, screenOrientation, showHome and jscall, plus webposx,
     * webposy, webwidth and webheight when openType is 10 or more. Those four are read only to
     * check that they are there. A non-numeric openType or showHome throws NumberFormatException,
     * which the JSONException catch does not handle.
     */
    public void ShowWebX5(String _params) {
        String openType = "0";
        String url = "";
        String screenOrientation = "";
        String showHome = "0";
        String jscall = "";
        PLog.e(TAG, "=====> ShowWebX5 " + "x5Opening=" + x5Opening);
        PLog.e(TAG, "=====> ShowWebX5 " + _params);
        // x5Opening is set only on the game path and cleared only by webViewClose, so a second
        // game request is refused until the first page is closed.
        if (x5Opening) {
            DeviceUtils.tip("game opening waiting ");
            PLog.e(TAG, "=====> ShowWebX5" + "  Opening 防止连续点击了");
            return;
        }
        // a missing key is only logged; the page is still opened with the values read so far and the defaults above
        try {
            JSONObject obj = new JSONObject(_params);
            openType = obj.getString("openType");
            // Assigned straight after openType is read; if that key is missing, _X5WebViewType
            // keeps its value from the previous request and may send this call down the other
            // path.
            _X5WebViewType = Integer.valueOf(openType);
            url = obj.getString("url");
            screenOrientation = obj.getString("screenOrientation");
            showHome = obj.getString("showHome");

            _showHome = Integer.valueOf(showHome);
            jscall = obj.getString("jscall");
            if (_X5WebViewType >= 10) {
                obj.getString("webposx");
                obj.getString("webposy");
                obj.getString("webwidth");
                obj.getString("webheight");
            }


        } catch (JSONException e) {
            PLog.e(TAG, "=====> ShowWebX5 " + e.toString());
        }

        // The dialog path leaves x5Opening false, so dialog requests are never blocked by the
        // guard above.
        if (_X5WebViewType >= 10) {
            ShowWebX5_PayPay(openType, url, screenOrientation, showHome, jscall);
        } else {
            x5Opening = true;
            ShowWebX5_GameGame(openType, url, screenOrientation, showHome, jscall);
        }

    }

    /**
     * Builds the full-screen game page on the UI thread. It adds a WebView to the content
     * FrameLayout, records its full size, shrinks it to 5x5 and GONE, starts the load, and then
     * attaches clients that restore it after the first page finishes.
     */
    private void ShowWebX5_GameGame(String openType, String url, String screenOrientation, String showHome, String jscall) {
        // Clears a leftover closing flag so realClose works for this new page.
        x5Closing = false;
        PLog.e(TAG, "=====> ShowWebX5_GameGame  444444 " + "x5Opening=" + x5Opening + " x5Closing=" + x5Closing);
        PLog.e(TAG, "=====> ShowWebX5_GameGame  444444 openType=" + openType + " url=" + url);
        PLog.e(TAG, "=====> ShowWebX5_GameGame  444444 screenOrientation=" + screenOrientation + " showHome=" + showHome);
        PLog.e(TAG, "=====> ShowWebX5_GameGame  444444 jscall=" + jscall);
        AppActivity _app = this;
        uiHandler.post(new Runnable() {
            @Override
            public void run() {

                mWebView = new WebView(_app);
                WebSettings s = mWebView.getSettings();
                s.setJavaScriptEnabled(true);
                s.setAllowFileAccess(true);
                s.setSupportZoom(true);
                s.setDatabaseEnabled(true);
                s.setAllowFileAccess(true);
                s.setDomStorageEnabled(true);
                s.setDefaultTextEncodingName("utf-8");
                PLog.e(TAG, mWebView.getIsX5Core() ? "X5内核: " + QbSdk.getTbsVersion(_app) : "SDK系统内核");
                final ViewGroup decorView = (ViewGroup) getWindow().getDecorView();
                FrameLayout content = decorView.findViewById(android.R.id.content);
                content.addView(mWebView);
                PLog.e(TAG, " _showHome" + "=" + _showHome + " " + "_screenOrientation=" + _screenOrientation + "_openExitWeb=" + _openExitWeb + "mJSCall=" + jscall);
                // A string other than the three known ones leaves _screenOrientation unchanged,
                // for example still -1 after a dialog request, and then the page-finish task does
                // not rotate.
                if (screenOrientation.compareTo("auto") == 0) {
                    _screenOrientation = 0;
                } else if (screenOrientation.compareTo("portrait") == 0) {
                    _screenOrientation = 1;
                } else if (screenOrientation.compareTo("landscape") == 0) {
                    _screenOrientation = 2;
                }

                mWebView.setVisibility(View.INVISIBLE);
                mWebView.setVisibility(View.GONE);
                // addView without layout params gives the default FrameLayout params, MATCH_PARENT
                // both ways, so both fields become -1 and the 400 ms task later restores a
                // full-screen view.
                _webViewX5width = mWebView.getLayoutParams().width;
                _webViewX5height = mWebView.getLayoutParams().height;
                _webViewX5X = 0;
                _webViewX5Y = 0;
                PLog.e(TAG, "current _webViewX5width =" + _webViewX5width + "current _webViewX5height =" + _webViewX5height);

                // The view is kept at 5x5 while it loads, so a half-drawn page does not cover the
                // game.
                FrameLayout.LayoutParams layout = new FrameLayout.LayoutParams(5, 5);
                mWebView.setLayoutParams(layout);
                // Reset before loading, so only the first onPageFinished of this page runs the
                // resize and rotate tasks.
                isFirstonPageFinished = false;
                if (Integer.valueOf(openType) == 1) {
                    PLog.e(TAG, "loadData " + url);
                    // For openType 1 the "url" field holds the HTML itself; it is Base64-encoded
                    // without padding and passed with the "base64" encoding. openType 0 loads it
                    // as an address, and any other value loads nothing.
                    String data = Base64.encodeToString(url.getBytes(), Base64.NO_PADDING);
                    mWebView.loadData(data, "text/html", "base64");
                } else if (Integer.valueOf(openType) == 0) {
                    PLog.e(TAG, "loadUrl ");
                    mWebView.loadUrl(url);
                } else {
                    PLog.e(TAG, "openType is error errorerrorerror " + openType);
                }

                CreatorHome(Integer.valueOf(showHome));
                mWebView.setWebViewClient(new WebViewClient() {
                    @Override
                    public void onPageStarted(WebView webView, String url, Bitmap favicon) {
                        PLog.i(TAG, "onPageStarted, view:" + webView + ", url:" + url);
                    }

                    @Override
                    public void onPageFinished(final WebView view, String s) {
                        PLog.i(TAG, "-------onPageFinished-------" + s);
                        super.onPageFinished(view, s);
                        // Redirects and later navigations fire onPageFinished again; this return
                        // keeps the resize and rotate tasks from being queued more than once per
                        // ShowWebX5 call.
                        if (isFirstonPageFinished) {
                            return;
                        }
                        isFirstonPageFinished = true;

                        Handler timerHandler = new Handler();
                        // Here rotation runs at 100 ms and the resize at 400 ms, so the screen
                        // turns while the view is still tiny and the full-size view appears after
                        // that.
                        timerHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (_PayDialog != null && _X5WebViewType >= 10) {
                                    PLog.e(TAG, "调整正常 _PayDialog显示");
                                    _PayDialog.show();
                                    _PayDialog.refreshUI();
                                } else {
                                    PLog.e(TAG, "调整正常 显示 _webViewX5width=" + _webViewX5width + " _webViewX5height=" + _webViewX5height);
                                    FrameLayout.LayoutParams layoutParam = new FrameLayout.LayoutParams(_webViewX5width, _webViewX5height);
                                    layoutParam.gravity = Gravity.CENTER;
                                    view.setLayoutParams(layoutParam);
                                    PLog.e(TAG, "调整正常 显示 _webViewX5width=" + _webViewX5width + " _webViewX5height=" + _webViewX5height);
                                    if (_showHome == 1) {
                                        if (floatMenuApp != null) {
                                            floatMenuApp.setState(1);
                                            floatMenuApp.show();
                                        }
                                    }


                                }


                            }
                        }, 400);
                        timerHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                PLog.e(TAG, "调整 旋转");
                                if (_PayDialog != null && _X5WebViewType >= 10) {
                                    PLog.e(TAG, "_PayDialog 隐藏还原位置");
                                    _PayDialog.hide();
                                    _PayDialog.getDialogView().setX(0);
                                }

                                PLog.e(TAG, "current _screenOrientation=" + _screenOrientation);
                                PLog.e(TAG, "current orientation=" + getResources().getConfiguration().orientation);
                                if (_screenOrientation == 2) {
                                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE);
                                    _orientationManager.onOrientationChanged(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);

                                } else if (_screenOrientation == 1) {
                                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT);
                                    _orientationManager.onOrientationChanged(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);

                                } else if (_screenOrientation == 0) {
                                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                                    _orientationManager.onOrientationChanged(ActivityInfo.SCREEN_ORIENTATION_SENSOR);

                                }
                                PLog.e(TAG, "current orientation 2222 =" + getResources().getConfiguration().orientation);
                            }
                        }, 100);
                        view.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                        PLog.e(TAG, "onReceivedError: " + errorCode + ", description: " + description + ", url: " + failingUrl);
                    }

                    @Override
                    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                        // Requests whose URL contains "debugdebug" are answered with /sdcard/1.png
                        // as an image; the stream stays null when that file cannot be opened. All
                        // other requests go to the default handling.
                        if (request.getUrl().toString().contains("debugdebug")) {
                            String debugUrl = "/sdcard/1.png";
                            String type = "image/*";
                            PLog.i("AterDebug", "shouldInterceptRequest");
                            FileInputStream is = null;
                            try {
                                is = new FileInputStream(new File(debugUrl));
                            } catch (Exception e) {
                            }
                            return new WebResourceResponse(type, "utf-8", is);
                        }
                        return super.shouldInterceptRequest(view, request);
                    }
                });

                mWebView.setWebChromeClient(new WebChromeClient() {

                    @Override
                    public void onProgressChanged(WebView webView, int i) {
                        PLog.i(TAG, "onProgressChanged, newProgress:" + i + ", view:" + webView);

                    }

                    @Override
                    public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
                        new AlertDialog.Builder(_app)
                                .setTitle("JS弹窗Override")
                                .setMessage(message)
                                .setPositiveButton("OK",
                                        (dialog, which) -> result.confirm())
                                .setCancelable(false)
                                .show();
                        return true;

                    }

                    @Override
                    public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
                        new AlertDialog.Builder(_app)
                                .setTitle("JS弹窗Override")
                                .setMessage(message)
                                .setPositiveButton("OK",
                                        (dialog, which) -> result.confirm())
                                .setNegativeButton("Cancel",
                                        (dialog, which) -> result.cancel())
                                .setCancelable(false)
                                .show();
                        return true;
                    }

                    @Override
                    public boolean onJsBeforeUnload(WebView view, String url, String message, final JsResult result) {
                        new AlertDialog.Builder(_app)
                                .setTitle("页面即将跳转")
                                .setMessage(message)
                                .setPositiveButton("OK",
                                        (dialog, which) -> result.confirm())
                                .setNegativeButton("Cancel",
                                        (dialog, which) -> result.cancel())
                                .setCancelable(false)
                                .show();
                        return true;
                    }

                    @Override
                    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, final JsPromptResult result) {
                        final EditText et = new EditText(_app);
                        et.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD |
                                InputType.TYPE_CLASS_TEXT);
                        new AlertDialog.Builder(_app)
                                .setTitle("JS弹窗Override")
                                .setMessage(message)
                                .setView(et)
                                .setPositiveButton("OK",
                                        (dialog, which) -> result.confirm(et.getText().toString()))
                                .setCancelable(false)
                                .show();
                        return true;
                    }

                    @Override
                    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                        PLog.i(TAG, "openFileChooser: " + fileChooserParams.getMode());
                        return true;
                    }

                    @Override
                    public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissionsCallback callback) {
                        if (PermissionUtil.verifyLocationPermissions(_app)) {
                            callback.invoke(origin, true, false);
                        }
                    }

                });
            }
        });



    }


    /**
     * Parses showHome on the UI thread. 1 marks the home flow (_showJSBtype) and creates and shows
     * the float menu; any other number dismisses it. A non-numeric string throws
     * NumberFormatException inside the runnable.
     */
    public void ShowHome(final String showHome) {
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                _showHome = Integer.valueOf(showHome);
                if (_showHome == 1) {
                    _showJSBtype = 1;
                    CreatorHome(1);
                    if (floatMenuApp != null) {
                        floatMenuApp.setState(1);
                        floatMenuApp.show();
                    }
                } else {
                    if (floatMenuApp != null) {
                        floatMenuApp.setState(0);
                        floatMenuApp.dismiss();
                    }
                }
            }
        });

    }

    /**
     * The parameter hides the _showHome field. With 1 it tells DeviceUtils.app to show the back
     * button and creates the FloatMenu once, with realClose as its callback; with any other value
     * it asks DeviceUtils.app to hide the button.
     */
    private void CreatorHome(int _showHome) {
        if (_showHome == 1) {
            if (DeviceUtils.app != null) {
                DeviceUtils.app.showBackBtn();
            }
            if (floatMenuApp == null) {
                floatMenuApp = new FloatMenu(this, _openExitWeb, new FloatMenu.CallBack() {
                    @Override
                    public void execute() {
                        realClose();
                    }
                });
            }
            // Showing and then dismissing at once attaches the new menu while leaving it hidden;
            // the page-finish task later shows it with state 1 when _showHome is 1.
            floatMenuApp.setState(1);
            floatMenuApp.show();
            floatMenuApp.setState(0);
            floatMenuApp.dismiss();


        } else {
            if (DeviceUtils.app != null) {
                DeviceUtils.app.hideBackBtn();
            }

        }
    }


    /**
     * Both entry points end in webViewClose, which destroys only the full-screen web views; the
     * dialog's web view is destroyed by its own close button.
     */
    public void ClosePay() {
        PLog.e(TAG, "ClosePay");
        CloseX5WebView();
    }

    public void CloseX5WebView() {
        PLog.i(TAG, "CloseX5WebView");
        webViewClose();

    }

    /**
     * Shared by the game page and the dialog page, and reset by each before it loads, so opening
     * one while the other is loading makes them share the first-finish guard.
     */
    boolean isFirstonPageFinished = false;


    /**
     * Skips all work once AppsGaid is set. It checks Play services availability with the light
     * API; on SUCCESS a task on a new single-thread executor logs the current AppsGaid, and
     * otherwise the user gets a tip and an error dialog is requested for the result code.
     */
    public void getGAID() {

        PLog.e(TAG, "=====> getGAID  ");
        if (!TextUtils.isEmpty(AppsGaid)) {
            return;
        }
        int checkGooglePlayServices = GoogleApiAvailabilityLight.getInstance().isGooglePlayServicesAvailable(getApplicationContext());
        if (checkGooglePlayServices == ConnectionResult.SUCCESS) {
            ExecutorService mExeService = Executors.newSingleThreadExecutor();
            mExeService.execute(new Runnable() {
                @Override
                public void run() {

                    try {

                        PLog.e(TAG, "AppsGaid:  " + AppsGaid);

                    } catch (Exception e) {
                        PLog.e(TAG, "adid:  " + e.toString());
                    }


                }
            });

        } else {
            PLog.e(TAG, "=====> getGAID " + "GooglePlayServices Unavailable ");
            DeviceUtils.tip("GooglePlayServices Unavailable");
            GooglePlayServicesUtil.getErrorDialog(checkGooglePlayServices, this, 0);

        }

    }

    /**
     * Sets _screenOrientation to -1 before posting, so the page-finish task will not rotate. Width
     * and height come from the arguments and are applied, centred, 1200 ms after loading. openType
     * 11 loads inline HTML, 10 loads a URL, and other values load nothing.
     */
    private void ShowWebX5_Custom(String openType, String url, String screenOrientation, String showHome, String jscall, int posX, int posY, int CustomWidth, int CustomHeight) {

        _screenOrientation = -1;
        PLog.e(TAG, "=====> ShowWebX5  333333 " + "x5Opening=" + x5Opening + " x5Closing=" + x5Closing);
        PLog.e(TAG, "=====> ShowWebX5  333333 openType=" + openType + " url=" + url);
        PLog.e(TAG, "=====> ShowWebX5  333333 screenOrientation=" + screenOrientation + " showHome=" + showHome);
        PLog.e(TAG, "=====> ShowWebX5  333333 jscall=" + jscall);
        PLog.e(TAG, "=====> ShowWebX5  333333 posX=" + posX + " posY=" + posY);
        AppActivity _app = this;
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                webViewX5 = new X5WebView(_app);
                PLog.e(TAG, webViewX5.getIsX5Core() ? "X5内核: " + QbSdk.getTbsVersion(_app) : "SDK系统内核");

                final ViewGroup decorView = (ViewGroup) getWindow().getDecorView();
                FrameLayout content = decorView.findViewById(android.R.id.content);
                content.addView(webViewX5);
                PLog.e(TAG, " _showHome" + "=" + _showHome + " " + "_screenOrientation=" + _screenOrientation + "_openExitWeb=" + _openExitWeb + "mJSCall=" + jscall);


                webViewX5.setVisibility(View.INVISIBLE);
                webViewX5.setVisibility(View.GONE);
                _webViewX5width = CustomWidth;
                _webViewX5height = CustomHeight;
                // The position is stored in _webViewX5X and _webViewX5Y; the resize in
                // MyX5WebViewClient sets only size and centre gravity.
                _webViewX5X = posX;
                _webViewX5Y = posY;
                PLog.e(TAG, "current CustomWidth =" + CustomWidth + "current CustomHeight =" + CustomHeight);

                FrameLayout.LayoutParams layout = new FrameLayout.LayoutParams(5, 5);
                webViewX5.setLayoutParams(layout);


                if (Integer.valueOf(openType) == 11) {
                    PLog.e(TAG, "loadData " + url);
                    String data = Base64.encodeToString(url.getBytes(), Base64.NO_PADDING);
                    webViewX5.loadData(data, "text/html", "base64");
                } else if (Integer.valueOf(openType) == 10) {
                    PLog.e(TAG, "loadUrl ");
                    webViewX5.loadUrl(url);
                } else {
                    PLog.e(TAG, "openType is error errorerrorerror " + openType);
                }

                CreatorHome(Integer.valueOf(showHome));

                webViewX5.setWebViewClient(new MyX5WebViewClient(webViewX5, _app));

                webViewX5.setWebChromeClient(new MyX5WebChromeClient(webViewX5, _app));

                // interWebListener is set on the client objects returned by the view, so it has to
                // come after both clients are attached above.
                webViewX5.getX5WebChromeClient().setWebListener(interWebListener);
                webViewX5.getX5WebViewClient().setWebListener(interWebListener);

            }
        });


    }

    /**
     * Same sequence as ShowWebX5_GameGame but with an X5WebView and MyX5WebViewClient. Here any
     * openType other than 1 is loaded as a URL, and no isFirstonPageFinished reset is done.
     */
    private void ShowWebX5(String openType, String url, String screenOrientation, String showHome, String jscall) {

        x5Closing = false;

        PLog.e(TAG, "=====> ShowWebX5  444444 " + "x5Opening=" + x5Opening + " x5Closing=" + x5Closing);
        PLog.e(TAG, "=====> ShowWebX5  444444 openType=" + openType + " url=" + url);
        PLog.e(TAG, "=====> ShowWebX5  444444 screenOrientation=" + screenOrientation + " showHome=" + showHome);
        PLog.e(TAG, "=====> ShowWebX5  444444 jscall=" + jscall);
        AppActivity _app = this;
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                webViewX5 = new X5WebView(_app);
                PLog.e(TAG, webViewX5.getIsX5Core() ? "X5内核: " + QbSdk.getTbsVersion(_app) : "SDK系统内核");
                final ViewGroup decorView = (ViewGroup) getWindow().getDecorView();
                FrameLayout content = decorView.findViewById(android.R.id.content);
                content.addView(webViewX5);
                PLog.e(TAG, " _showHome" + "=" + _showHome + " " + "_screenOrientation=" + _screenOrientation + "_openExitWeb=" + _openExitWeb + "mJSCall=" + jscall);

                if (screenOrientation.compareTo("auto") == 0) {
                    _screenOrientation = 0;
                } else if (screenOrientation.compareTo("portrait") == 0) {
                    _screenOrientation = 1;
                } else if (screenOrientation.compareTo("landscape") == 0) {
                    _screenOrientation = 2;
                }

                webViewX5.setVisibility(View.INVISIBLE);
                webViewX5.setVisibility(View.GONE);
                // As in the game path, the default FrameLayout params make both fields
                // MATCH_PARENT (-1), so the later resize restores a full-screen view.
                _webViewX5width = webViewX5.getLayoutParams().width;
                _webViewX5height = webViewX5.getLayoutParams().height;
                _webViewX5X = 0;
                _webViewX5Y = 0;
                PLog.e(TAG, "current _webViewX5width =" + _webViewX5width + "current _webViewX5height =" + _webViewX5height);

                FrameLayout.LayoutParams layout = new FrameLayout.LayoutParams(5, 5);
                webViewX5.setLayoutParams(layout);



                if (Integer.valueOf(openType) == 1) {
                    PLog.e(TAG, "loadData " + url);
                    String data = Base64.encodeToString(url.getBytes(), Base64.NO_PADDING);
                    webViewX5.loadData(data, "text/html", "base64");
                } else {
                    PLog.e(TAG, "loadUrl ");
                    webViewX5.loadUrl(url);
                }

                CreatorHome(Integer.valueOf(showHome));


                webViewX5.setWebViewClient(new MyX5WebViewClient(webViewX5, _app));

                webViewX5.setWebChromeClient(new MyX5WebChromeClient(webViewX5, _app));

                webViewX5.getX5WebChromeClient().setWebListener(interWebListener);
                webViewX5.getX5WebViewClient().setWebListener(interWebListener);


            }
        });


    }


    /**
     * Shows the page inside a DialogX CustomDialog built from the layout named
     * layout_custom_dialog. _screenOrientation is set to -1 so this path never rotates the screen.
     * Everything in the dialog is built on the UI thread in onBind, and closing the dialog reports
     * event 17 and clears _PayDialog.
     */
    private void ShowWebX5_PayPay(final String openType, final String _url, final String screenOrientation, final String showHome, final String jscall) {

        PLog.e(TAG, "=====> ShowWebX5_PayPay  444444 " + "openType=" + openType + " url=" + _url);
        PLog.e(TAG, "=====> ShowWebX5_PayPay  444444 screenOrientation=" + screenOrientation + " showHome=" + showHome);
        PLog.e(TAG, "=====> ShowWebX5_PayPay  444444 jscall=" + jscall);
        _screenOrientation = -1;
        AppActivity _app = this;
        uiHandler.post(new Runnable() {
            @Override
            public void run() {

                int id_layout = _app.getResources().getIdentifier("layout_custom_dialog", "layout", getPackageName());
                _PayDialog = CustomDialog.build()
                        .setCustomView(new OnBindView<CustomDialog>(id_layout) {
                            // The dialog starts two screen widths to the left, for example at x =
                            // -2160 on a 1080-pixel-wide screen, so it cannot be seen while its
                            // page loads.
                            @Override
                            public void onBind(CustomDialog dialog, View v) {
                                // start off-screen; moved back once the page has loaded
                                dialog.getDialogView().setX(0 - getResources().getDisplayMetrics().widthPixels * 2);




                                // A one-element array, so the close-button listener can set the
                                // captured reference to null after destroying the view.
                                WebView[] webView_Pay = new WebView[]{null};

                                webView_Pay[0] = new WebView(_app);
                                // webViewContainer, bgImg and btn_ok are found by resource name;
                                // if the layout lacks one, findViewById returns null and the call
                                // that follows throws.
                                ViewGroup webViewContainer = v.findViewById(getApplicationContext().getResources().getIdentifier("webViewContainer", "id", getApplicationContext().getPackageName()));
                                webViewContainer.addView(webView_Pay[0]);

                                WebSettings settings = webView_Pay[0].getSettings();
                                settings.setJavaScriptEnabled(true);
                                settings.setLoadWithOverviewMode(true);
                                settings.setUseWideViewPort(true);
                                settings.setSupportZoom(false);
                                settings.setAllowFileAccess(true);
                                settings.setJavaScriptCanOpenWindowsAutomatically(true);
                                settings.setLoadsImagesAutomatically(true);
                                settings.setDefaultTextEncodingName("utf-8");
                                webView_Pay[0].setVisibility(View.INVISIBLE);
                                webView_Pay[0].setVisibility(View.GONE);
                                // Reset so the guard in this client's onPageFinished lets the
                                // first finish of this page through.
                                isFirstonPageFinished = false;
                                // Chooses the load from the _X5WebViewType field rather than the
                                // openType argument; both come from the same ShowWebX5 call unless
                                // another request changes the field in the meantime.
                                if (_X5WebViewType == 11) {
                                    PLog.e(TAG, "loadData " + _url);
                                    String data = Base64.encodeToString(_url.getBytes(), Base64.NO_PADDING);
                                    webView_Pay[0].loadData(data, "text/html", "base64");
                                } else if (_X5WebViewType == 10) {
                                    PLog.e(TAG, "loadUrl " + _url);
                                    webView_Pay[0].loadUrl(_url);
                                } else {
                                    PLog.e(TAG, "_X5WebViewType is error errorerrorerror " + _X5WebViewType);
                                }

                                webView_Pay[0].setWebViewClient(new WebViewClient() {
                                    @Override
                                    public void onPageStarted(WebView view, String url, Bitmap favicon) {
                                        PLog.i(TAG, "onPageStarted, view:" + view + ", url:" + url);
                                    }
                                    // Same routing as MyX5WebViewClient: other schemes go to an
                                    // ACTION_VIEW browsable intent, http and https load in this
                                    // dialog's view, and an empty URL returns false.
                                    @Override
                                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                                        PLog.i(TAG, "网络拦截--------1------" + url);
                                        PLog.i(TAG, "-------shouldOverrideUrlLoading----1---" + url);
                                        if (TextUtils.isEmpty(url)) {
                                            return false;
                                        }
                                        try {
                                            if (!url.startsWith("http://") && !url.startsWith("https://")) {
                                                PLog.i(TAG, "shouldOverrideUrlLoading----1--- view:" + view + ", url:" + url);
                                                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                                                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                                                intent.setComponent(null);
                                                intent.setSelector(null);
                                                AppActivity.this.startActivity(intent);
                                                return true;
                                            }
                                        } catch (Exception e) {
                                            return true;
                                        }
                                        view.loadUrl(url);
                                        return true;
                                    }

                                    @Override
                                    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest req) {
                                        PLog.i(TAG, "网络拦截--------2------" + req.getUrl().toString() );
                                        final String url=req.getUrl().toString();
                                        PLog.i(TAG, "-------shouldOverrideUrlLoading----1---" + url);
                                        if (TextUtils.isEmpty(url)) {
                                            return false;
                                        }
                                        try {
                                            if (!url.startsWith("http://") && !url.startsWith("https://")) {
                                                PLog.i(TAG, "shouldOverrideUrlLoading----1--- view:" + view + ", url:" + url);
                                                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                                                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                                                intent.setComponent(null);
                                                intent.setSelector(null);
                                                AppActivity.this.startActivity(intent);
                                                return true;
                                            }
                                        } catch (Exception e) {
                                            return true;
                                        }
                                        view.loadUrl(url);
                                        return true;
                                    }

                                    @Override
                                    public void onPageFinished(WebView view, String url) {
                                        PLog.i(TAG, "-------onPageFinished-------" + url);
                                        super.onPageFinished(view, url);
                                        // After the first finish, the 200 ms task hides the dialog
                                        // and sets X back to 0, and the 400 ms task shows it again
                                        // and refreshes it, so it reappears in place only after
                                        // its page has loaded.
                                        if (isFirstonPageFinished) {
                                            return;
                                        }
                                        isFirstonPageFinished = true;
                                        Handler timerHandler = new Handler();
                                        timerHandler.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                // The null check matters because the dialog can be
                                                // dismissed, and _PayDialog cleared, before the 400
                                                // ms task runs.
                                                if (_PayDialog != null && _X5WebViewType >= 10) {
                                                    PLog.e(TAG, "调整正常 _PayDialog显示");
                                                    _PayDialog.show();
                                                    _PayDialog.refreshUI();
                                                }
                                            }
                                        }, 400);
                                        timerHandler.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                PLog.e(TAG, "调整 旋转");
                                                if (_PayDialog != null && _X5WebViewType >= 10) {
                                                    PLog.e(TAG, "_PayDialog 隐藏还原位置");
                                                    _PayDialog.hide();
                                                    _PayDialog.getDialogView().setX(0);
                                                }
                                            }
                                        }, 200);
                                        view.setVisibility(View.VISIBLE);

                                    }

                                    @Override
                                    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                                        PLog.e(TAG, "onReceivedError: " + errorCode + ", description: " + description + ", url: " + failingUrl);
                                    }

                                    @Override
                                    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                                        if (request.getUrl().toString().contains("debugdebug")) {
                                            String debugUrl = "/sdcard/1.png";
                                            String type = "image/*";
                                            PLog.i("AterDebug", "shouldInterceptRequest");
                                            FileInputStream is = null;
                                            try {
                                                is = new FileInputStream(new File(debugUrl));
                                            } catch (Exception e) {
                                            }
                                            return new WebResourceResponse(type, "utf-8", is);
                                        }
                                        return super.shouldInterceptRequest(view, request);
                                    }
                                });


                                // Same chrome handling as the game view: native blocking dialogs
                                // for alert, confirm, before-unload and prompt, and location
                                // granted only with the app permission.
                                webView_Pay[0].setWebChromeClient(new WebChromeClient() {
                                    @Override
                                    public void onProgressChanged(WebView webView, int i) {
                                        PLog.i(TAG, "onProgressChanged, newProgress:" + i + ", view:" + webView);


                                    }

                                    @Override
                                    public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
                                        new AlertDialog.Builder(_app)
                                                .setTitle("JS弹窗Override")
                                                .setMessage(message)
                                                .setPositiveButton("OK",
                                                        (dialog, which) -> result.confirm())
                                                .setCancelable(false)
                                                .show();
                                        return true;

                                    }

                                    @Override
                                    public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
                                        new AlertDialog.Builder(_app)
                                                .setTitle("JS弹窗Override")
                                                .setMessage(message)
                                                .setPositiveButton("OK",
                                                        (dialog, which) -> result.confirm())
                                                .setNegativeButton("Cancel",
                                                        (dialog, which) -> result.cancel())
                                                .setCancelable(false)
                                                .show();
                                        return true;
                                    }

                                    @Override
                                    public boolean onJsBeforeUnload(WebView view, String url, String message, final JsResult result) {
                                        new AlertDialog.Builder(_app)
                                                .setTitle("页面即将跳转")
                                                .setMessage(message)
                                                .setPositiveButton("OK",
                                                        (dialog, which) -> result.confirm())
                                                .setNegativeButton("Cancel",
                                                        (dialog, which) -> result.cancel())
                                                .setCancelable(false)
                                                .show();
                                        return true;
                                    }

                                    @Override
                                    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, final JsPromptResult result) {
                                        final EditText et = new EditText(_app);
                                        et.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD |
                                                InputType.TYPE_CLASS_TEXT);
                                        new AlertDialog.Builder(_app)
                                                .setTitle("JS弹窗Override")
                                                .setMessage(message)
                                                .setView(et)
                                                .setPositiveButton("OK",
                                                        (dialog, which) -> result.confirm(et.getText().toString()))
                                                .setCancelable(false)
                                                .show();
                                        return true;
                                    }

                                    @Override
                                    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                                        PLog.i(TAG, "openFileChooser: " + fileChooserParams.getMode());
                                        return true;
                                    }

                                    @Override
                                    public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissionsCallback callback) {
                                        if (PermissionUtil.verifyLocationPermissions(_app)) {
                                            callback.invoke(origin, true, false);
                                        }
                                    }

                                });
                                ImageView bgImg = v.findViewById(getApplicationContext().getResources().getIdentifier("bgImg", "id", getApplicationContext().getPackageName()));
                                // The image alpha is 40 out of 255, so the background image is
                                // drawn at about 16% opacity.
                                bgImg.setImageAlpha(40);

                                ImageView btnX = v.findViewById(getApplicationContext().getResources().getIdentifier("btn_ok", "id", getApplicationContext().getPackageName()));
                                btnX.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // The page is destroyed before dismiss(), and the array
                                        // slot is cleared so a second click does not destroy it
                                        // again.
                                        if (webView_Pay[0] != null) {
                                            webView_Pay[0].clearHistory();
                                            webView_Pay[0].destroy();
                                            webView_Pay[0] = null;
                                        }

                                        dialog.dismiss();
                                    }
                                });

                            }
                        })


                        .setDialogLifecycleCallback(new DialogLifecycleCallback<CustomDialog>() {
                            @Override
                            public void onDismiss(CustomDialog dialog) {
                                PLog.e(TAG, "onDismiss");
                                AndroidJavaBridge.triggerEvent(17, "");
                                _PayDialog.hide();
                                super.onDismiss(dialog);
                                _PayDialog = null;
                            }
                        })
                        .setMaskColor(Color.parseColor("#4D000000"))
                        .setAutoUnsafePlacePadding(false)
                        .show();

            }

        });


    }

}
