/*
 * Reports X5 load errors to an InterWebListener, if one is set, by passing the error code to
 * showErrorView. With no listener the error reaches only the superclass. Only the four-argument
 * onReceivedError is overridden.
 */
package com.utils.x5web;

import android.content.Context;

import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

public class X5WebViewClient extends WebViewClient {
    private InterWebListener mWebListener;

    public X5WebViewClient(BridgeWebView webView, Context context) {
    }

    public void setWebListener(InterWebListener listener) {
        mWebListener = listener;
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        if (mWebListener != null) {
            mWebListener.showErrorView(errorCode);
        }
    }
}
