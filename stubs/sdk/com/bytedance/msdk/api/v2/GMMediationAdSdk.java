// Stand-in for the GroMore ad SDK's GMMediationAdSdk.
package com.bytedance.msdk.api.v2;

import android.content.Context;
import android.util.Log;

public class GMMediationAdSdk {

    private static final String TAG = "GMMediationAdSdk";

    private static GMAdConfig sConfig;
    private static String sChannel;

    public static void initialize(Context context, GMAdConfig config) {
        Log.d(TAG, "initialize");
        // Only stores the config here; the real SDK also starts mediation.
        sConfig = config;
    }

    public static void setUserInfoForSegment(GMConfigUserInfoForSegment userInfo) {
        sChannel = userInfo != null ? userInfo.getChannel() : null;
        Log.d(TAG, "setUserInfoForSegment channel=" + sChannel);
    }
}
