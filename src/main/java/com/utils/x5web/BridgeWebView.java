/*
 * Subclass of the X5 WebView that adds only a single-argument constructor.
 */
package com.utils.x5web;

import android.content.Context;

import com.tencent.smtt.sdk.WebView;

public class BridgeWebView extends WebView {
    public BridgeWebView(Context context) {
        super(context);
    }
}
