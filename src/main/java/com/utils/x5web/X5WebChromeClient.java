/*
 * Forwards X5 progress and title events to an InterWebListener, if one is set. Events arriving
 * before setWebListener reach only the superclass.
 */
package com.utils.x5web;

import android.app.Activity;

import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

public class X5WebChromeClient extends WebChromeClient {
    private InterWebListener mWebListener;

    public X5WebChromeClient(BridgeWebView webView, Activity activity) {
    }

    public void setWebListener(InterWebListener listener) {
        mWebListener = listener;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        if (mWebListener != null) {
            mWebListener.startProgress(newProgress);
            // Every progress value of 100 or more first goes to startProgress and then triggers
            // hindProgressBar, so repeated 100 reports call it again.
            if (newProgress >= 100) {
                mWebListener.hindProgressBar();
            }
        }
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        if (mWebListener != null) {
            mWebListener.showTitle(title);
        }
    }
}
