// A stand-in for the Cocos2d-x engine's helper (the engine is not rebuilt here): there is no GL
// thread, so the work runs on the caller's thread.
package org.cocos2dx.lib;

public class Cocos2dxHelper {
    public static void runOnGLThread(Runnable runnable) {
        runnable.run();
    }
}
