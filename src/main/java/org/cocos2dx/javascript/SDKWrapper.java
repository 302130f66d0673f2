/*
 * Lazily created singleton that the activity forwards its lifecycle events to. It keeps the last
 * context and GLSurfaceView given to init or setGLSurfaceView. Every lifecycle hook has an empty
 * body, so calling them in any order has no effect.
 */
package org.cocos2dx.javascript;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.opengl.GLSurfaceView;
import android.os.Bundle;

/** The place where SDKs join the activity's life cycle; the project wires none into it. */
public class SDKWrapper {
    private static SDKWrapper mInstance = null;
    private Context mainActive = null;
    private GLSurfaceView mGLSurfaceView = null;

    public static SDKWrapper getInstance() {
        if (mInstance == null) {
            mInstance = new SDKWrapper();
        }
        return mInstance;
    }

    public void init(Context context) {
        mainActive = context;
    }

    /**
     * Replaces both the stored view and the context; a later init call overwrites the context
     * again.
     */
    public void setGLSurfaceView(GLSurfaceView view, Context context) {
        mGLSurfaceView = view;
        mainActive = context;
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onNewIntent(Intent intent) {
    }

    public void onRestart() {
    }

    public void onStop() {
    }

    public void onConfigurationChanged(Configuration newConfig) {
    }

    public void onRestoreInstanceState(Bundle savedInstanceState) {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onStart() {
    }
}
