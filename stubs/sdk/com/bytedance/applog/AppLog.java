// Stand-in for the TouTiao AppLog SDK's facade (served by no registry; its server can't be had):
// each call logs what it is handed.
package com.bytedance.applog;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class AppLog {
    private static final String TAG = "AppLog";

    public static void init(Context context, String appId, String channel) {
        Log.d(TAG, "init appId:" + appId + " channel:" + channel);
    }

    public static void onResume(Activity activity) {
        Log.d(TAG, "onResume:" + activity.getLocalClassName());
    }

    public static void onPause(Activity activity) {
        Log.d(TAG, "onPause:" + activity.getLocalClassName());
    }
}
