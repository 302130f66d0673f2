/*
 * Connects the Cocos2d-x JavaScript layer to native code in both directions. onEvent takes a
 * numeric event code and a string payload and dispatches it to the AppActivity singleton,
 * returning a value only for the query codes. triggerEvent goes the other way: it builds a
 * NativeBridge.onEvent call as script text and evaluates it on the GL thread.
 */
package com.utils;

import android.util.Log;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONException;

public class AndroidJavaBridge {
    private static final String TAG = "CatDog" + AndroidJavaBridge.class.getSimpleName();

    /**
     * Codes 3 and 4 return a value. Every other code, including unknown ones, returns the empty
     * string after acting or logging. AppActivity.getInstance() is called fresh in each case, so
     * the activity must already exist when a handled event arrives.
     */
    public static String onEvent(int event, String data) throws JSONException {
            PLog.i(TAG, "onEvent=" + event + "  data=" + data);
            switch (event) {
                case 13://安装下载的apk文件
                    AppActivity.getInstance().installApk(data);
                    break;
                case 1: //复制内容到剪贴板
                    AppActivity.getInstance().copyStr(data);
                    break;
                case 3: //返回设备ID
                    // The device ID comes straight from DUID.getDUID with the activity as context;
                    // nothing is cached here.
                    return DUID.getDUID(AppActivity.getInstance());

                case 4: //获取剪贴板内容
                    return AppActivity.getInstance().getClipContent();

                case 14:// 显示WEB(显示到客户程序到WEB覆盖层.)
                    AppActivity.getInstance().ShowWebX5(data);
                    break;

                case 15://隐藏或者显示首页菜单按钮
                    AppActivity.getInstance().ShowHome(data);
                    break;
                case 7://WEB要求游戏横竖屏切换
                    AppActivity.getInstance().requestOrientation(data);
                    break;

                case 12://获取配置
                    AppActivity.getInstance().setInitconfig();
                    break;

                case 11://竖屏
                    AppActivity.getInstance().setPortrait();
                    break;

                case 9://横屏
                    AppActivity.getInstance().setLandScape();
                    break;

                case 10://自由
                    AppActivity.getInstance().setAuto();
                    break;

                case 17:
                    AppActivity.getInstance().CloseX5WebView();
                    break;

                case 5://显示按钮
                    AppActivity.getInstance().showBackBtn();
                    break;
                // Codes with no case, such as 2, 6, 8 and 16, are logged and ignored rather than
                // raising an error.
                default:
                    PLog.e(TAG, "未处理的事件" + event);
                    break;
            }

        return "";
    }

    public static void triggerEvent(final int event, final String data) {
        // The script is queued with runOnGLThread, so triggerEvent may be called from any thread.
        Cocos2dxHelper.runOnGLThread(new Runnable() {
            public void run() {
                // data is placed inside a single-quoted JS string literal
                String escaped = data == null ? null : data.replace("\\", "\\\\").replace("'", "\\'")
                        .replace("\n", "\\n").replace("\r", "\\r");
                // Backslashes are escaped before quotes; otherwise the backslash added for each
                // quote would be doubled. Example: event 5 with data it's produces
                // NativeBridge.onEvent(5,'it\'s'). A null data is formatted by %s as the word
                // null, so JavaScript receives the string 'null'.
                String script = String.format("NativeBridge.onEvent(%d,'%s');", event, escaped);
                Log.d(TAG, script);
                Cocos2dxJavascriptJavaBridge.evalString(script);
            }
        });
    }
}
