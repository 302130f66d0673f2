/*
 * Lazily created singleton that holds one listener. onOrientationChanged forwards the value to the
 * listener set most recently and drops it when no listener is set.
 */
package com.utils;

import android.content.Context;

public class OrientationManager {
    public interface OrientationChangeListener {
        void onOrientationChanged(int orientation);
    }

    private static OrientationManager instance = null;
    /**
     * Setting a new listener replaces the previous one; setting null turns forwarding off.
     */
    private OrientationChangeListener listener = null;

    public static OrientationManager getInstance(Context context) {
        if (instance == null) {
            instance = new OrientationManager();
        }
        return instance;
    }

    public void setOrientationChangedListener(OrientationChangeListener listener) {
        this.listener = listener;
    }

    public void onOrientationChanged(int orientation) {
        if (listener != null) {
            listener.onOrientationChanged(orientation);
        }
    }
}
