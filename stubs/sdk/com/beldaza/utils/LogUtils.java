// Replacement for the platform SDK's logger: log() is level-gated, d() and i() always log.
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

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }
}
