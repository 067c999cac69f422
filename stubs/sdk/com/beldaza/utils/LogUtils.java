// Replacement for the platform SDK's level-gated logger.
package com.beldaza.utils;

import android.util.Log;

public class LogUtils {
    /** 0 logs nothing; 1 and above log. */
    public static int logLevel;

    public static void log(String tag, String msg) {
        if (logLevel > 0) {
            Log.d(tag, msg);
        }
    }
}
