package com.utils;

/** What the web screen hands to the page through addJavascriptInterface. */
public interface WebViewJavaScriptFunction {
    String getgaid();

    String getAppsFlyerId();

    void onJsFunctionCalled(String tag);
}
