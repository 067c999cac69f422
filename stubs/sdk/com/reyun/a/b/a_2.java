// Stand-in for the Reyun tracking SDK's facade (served by no registry; its server can't be had):
// each call logs what it is handed.
package com.reyun.a.b;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class a_2 {
    private static final String TAG = "Reyun";

    public static void init(Context context, String appKey, String channel) {
        Log.d(TAG, "init appKey:" + appKey + " channel:" + channel);
    }

    /** The app's start-up time in ms. */
    public static void a(long startTimeLength) {
        Log.d(TAG, "startup:" + startTimeLength);
    }

    /** An ad was shown. */
    public static void a(String network, String adUnitId, String extra) {
        Log.d(TAG, "adShow network:" + network + " unit:" + adUnitId + " extra:" + extra);
    }

    /** A registration. */
    public static void b(String deviceId) {
        Log.d(TAG, "register:" + deviceId);
    }

    /** A login. */
    public static void c(String deviceId) {
        Log.d(TAG, "login:" + deviceId);
    }

    public static void d(String event) {
        Log.d(TAG, "event:" + event);
    }

    public static void b(String event, Map<String, Object> props) {
        Log.d(TAG, "event:" + event + " props:" + props);
    }
}
