/*
 * Builds a 48dp home ImageView that sits MARGIN pixels from the top-left corner and stays hidden
 * until show() attaches it to the activity's content frame. show() does nothing unless setState(1)
 * was called first, and dismiss() only hides the view while keeping it attached. A tap runs the
 * callback at once, or, when openExitWeb is 1, only after the user confirms an exit dialog.
 * onConfigurationChanged clamps the margins so the button stays on screen after a rotation.
 */
package com.utils;

import android.app.Activity;
import android.content.DialogInterface;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;

/** The floating home button over a web view. */
public class FloatMenu {
    public interface CallBack {
        void execute();
    }

    private static final String TAG = "CatDog" + FloatMenu.class.getSimpleName();
    private static final int MARGIN = 20;
    private final Activity mActivity;
    private final int mOpenExitWeb;
    private final CallBack mCallBack;
    private final ImageView mButton;
    private final int mSize;
    /**
     * The value 1 enables show(); any other value makes show() do nothing, but it does not hide a
     * button that is already visible.
     */
    private int mState = 0;

    public FloatMenu(Activity activity, int openExitWeb, CallBack callBack) {
        mActivity = activity;
        mOpenExitWeb = openExitWeb;
        mCallBack = callBack;
        // 48dp converted to pixels; for example, a density of 2.0 gives 96 px.
        mSize = (int) (48 * activity.getResources().getDisplayMetrics().density);
        mButton = new ImageView(activity);
        // The drawable is looked up by the name "home" in mipmap; getIdentifier returns 0 if it is
        // missing, which leaves the button without an image.
        mButton.setImageResource(activity.getResources().getIdentifier("home", "mipmap", activity.getPackageName()));
        mButton.setVisibility(View.GONE);
        mButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onTap();
            }
        });
        // The margins are raw pixels, not dp. FrameLayout params suit the android.R.id.content
        // frame the button is later added to.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(mSize, mSize);
        params.leftMargin = MARGIN;
        params.topMargin = MARGIN;
        mButton.setLayoutParams(params);
    }

    private void onTap() {
        PLog.i(TAG, "onTap openExitWeb=" + mOpenExitWeb);
        if (mOpenExitWeb != 1) {
            mCallBack.execute();
            return;
        }
        new AlertDialog.Builder(mActivity)
                .setMessage("Exit?")
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mCallBack.execute();
                    }
                })
                .setNegativeButton("Cancel", null)
                .show();
    }

    public void setState(int state) {
        mState = state;
    }

    public void show() {
        if (mState != 1) {
            return;
        }
        // The button is added only once; later calls just show it again. bringToFront keeps it
        // above views added after it, such as a web view.
        if (mButton.getParent() == null) {
            ViewGroup content = mActivity.findViewById(android.R.id.content);
            content.addView(mButton);
        }
        mButton.bringToFront();
        mButton.setVisibility(View.VISIBLE);
    }

    public void dismiss() {
        mButton.setVisibility(View.GONE);
    }

    public void onConfigurationChanged(int orientation) {
        PLog.i(TAG, "onConfigurationChanged " + orientation);
        DisplayMetrics metrics = mActivity.getResources().getDisplayMetrics();
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mButton.getLayoutParams();
        // Clamps the margin to the range 0 to width minus size. For example, width 720, size 96
        // and margin 20 keep 20. If the screen were narrower than the button, max(0, …) gives 0.
        params.leftMargin = Math.max(0, Math.min(params.leftMargin, metrics.widthPixels - mSize));
        params.topMargin = Math.max(0, Math.min(params.topMargin, metrics.heightPixels - mSize));
        mButton.setLayoutParams(params);
    }
}
