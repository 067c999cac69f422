// Stand-in for the Cocos2d-x script engine's bridge: there is no script engine, so each script
// handed to the game is logged.
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxJavascriptJavaBridge {
    private static final String TAG = "JavascriptJavaBridge";

    public static void evalString(String script) {
        Log.i(TAG, script);
    }
}
