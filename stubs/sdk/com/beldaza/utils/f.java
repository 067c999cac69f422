// Replacement for the platform SDK's logger.
package com.beldaza.utils;

import android.util.Log;

public class f {

    public static void a(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void b(String tag, String msg) {
        Log.i(tag, msg);
    }
}
