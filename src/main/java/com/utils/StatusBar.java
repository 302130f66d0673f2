/*
 * Wraps an activity's window. setColor resolves a colour resource and paints the status bar, which
 * requires the draws-system-bar-backgrounds flag to be set first. hide sets the fullscreen flag,
 * which removes the status bar.
 */
package com.utils;

import android.app.Activity;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

public class StatusBar {
    private final Activity mActivity;

    public StatusBar(Activity activity) {
        mActivity = activity;
    }

    public void setColor(int colorResId) {
        mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        mActivity.getWindow().setStatusBarColor(ContextCompat.getColor(mActivity, colorResId));
    }

    public void hide() {
        mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
}
