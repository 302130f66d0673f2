// A stand-in for the Cocos2d-x engine's JS bridge (the engine is not rebuilt here): where the engine
// would evaluate the script in the game, it logs it under this class's name.
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxJavascriptJavaBridge {
    public static final String TAG = Cocos2dxJavascriptJavaBridge.class.getSimpleName();

    public static void evalString(String script) {
        Log.i(TAG, script);
    }
}
