/*
 * Keeps a reference to each client set on it when that client is one of the X5WebViewClient or
 * X5WebChromeClient subclasses, so callers can fetch it later through the getters. Clients of
 * other types are still installed but leave the stored field unchanged. A getter therefore returns
 * the last matching client set, or null if none was ever set.
 */
package com.utils.x5web;

import android.content.Context;

import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebViewClient;

public class X5WebView extends BridgeWebView {
    private X5WebViewClient x5WebViewClient;
    private X5WebChromeClient x5WebChromeClient;

    public X5WebView(Context context) {
        super(context);
    }

    @Override
    public void setWebViewClient(WebViewClient client) {
        super.setWebViewClient(client);
        if (client instanceof X5WebViewClient) {
            x5WebViewClient = (X5WebViewClient) client;
        }
    }

    @Override
    public void setWebChromeClient(WebChromeClient client) {
        super.setWebChromeClient(client);
        if (client instanceof X5WebChromeClient) {
            x5WebChromeClient = (X5WebChromeClient) client;
        }
    }

    public X5WebViewClient getX5WebViewClient() {
        return x5WebViewClient;
    }

    public X5WebChromeClient getX5WebChromeClient() {
        return x5WebChromeClient;
    }
}
