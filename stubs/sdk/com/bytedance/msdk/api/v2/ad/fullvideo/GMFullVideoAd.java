// Stand-in for the GroMore ad SDK's GMFullVideoAd.
package com.bytedance.msdk.api.v2.ad.fullvideo;

import android.util.Log;

public class GMFullVideoAd {

    private static final String TAG = "GMFullVideoAd";

    public void destroy() {
        Log.d(TAG, "destroy");
    }
}
