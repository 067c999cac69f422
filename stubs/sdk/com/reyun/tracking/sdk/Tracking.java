// Stand-in for the Reyun tracking SDK's facade (served by no registry; its server can't be had):
// each call logs what it is handed.
package com.reyun.tracking.sdk;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class Tracking {
    private static final String TAG = "Reyun";

    public static void initWithKeyAndChannelId(Context context, String appKey, String channel) {
        Log.d(TAG, "init appKey:" + appKey + " channel:" + channel);
    }

    /** The app's start-up time in ms. */
    public static void setAppDuration(long startTimeLength) {
        Log.d(TAG, "startup:" + startTimeLength);
    }

    public static void setAdShow(String network, String adUnitId, String extra) {
        Log.d(TAG, "adShow network:" + network + " unit:" + adUnitId + " extra:" + extra);
    }

    public static void setRegisterWithAccountID(String deviceId) {
        Log.d(TAG, "register:" + deviceId);
    }

    public static void setLoginSuccessBusiness(String deviceId) {
        Log.d(TAG, "login:" + deviceId);
    }

    public static void setEvent(String event) {
        Log.d(TAG, "event:" + event);
    }

    public static void setEvent(String event, Map<String, Object> props) {
        Log.d(TAG, "event:" + event + " props:" + props);
    }
}
