// Stand-in for the platform SDK's report client: the report server can't be had, so the body is logged.
package com.beldaza.b;

import android.util.Log;

public class g {
    private static final String TAG = "Report";
    private static final g instance = new g();

    public static g a() {
        return instance;
    }

    public void g(String body) {
        Log.i(TAG, body);
    }
}
