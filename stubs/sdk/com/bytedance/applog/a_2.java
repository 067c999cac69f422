// Stand-in for the TouTiao AppLog SDK's facade (served by no registry; its server can't be had):
// each call logs what it is handed.
package com.bytedance.applog;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class a_2 {
    private static final String TAG = "AppLog";

    public static void init(Context context, String appId, String channel) {
        Log.d(TAG, "init appId:" + appId + " channel:" + channel);
    }

    /** The activity resumed. */
    public static void b(Activity activity) {
        Log.d(TAG, "onResume:" + activity.getLocalClassName());
    }

    /** The activity paused. */
    public static void c(Activity activity) {
        Log.d(TAG, "onPause:" + activity.getLocalClassName());
    }
}
