/*
 * Starts two analytics SDKs with a key read from MainApplication's properties and AdConfig.AdCode
 * as the channel. Tracking starts from the application, and AppLog starts from an activity's
 * application context.
 */
package com.beldaza.h5;

import android.app.Activity;
import android.app.Application;
import android.util.Log;

import com.beldaza.MainApplication;
import com.bytedance.applog.AppLog;
import com.reyun.tracking.sdk.Tracking;

/**
 * 第三方统计初始化: Reyun tracking and TouTiao AppLog, with AdConfig.AdCode as channel
 */
public class ThirdAnalysisUtils {
    private static final String TAG = "ThirdAnalysisUtils";

    public static void initReyun(Application application) {
        String appKey = MainApplication.getInstance().getPropertiesByKey("ReyunAppKey");
        Log.d(TAG, "initReyun:" + appKey);
        // AdCode is read at the moment of the call, so it has to be set before these init calls
        // for the right channel to be sent. An empty code is passed on as it is.
        Tracking.initWithKeyAndChannelId(application, appKey, AdConfig.AdCode);
    }

    public static void initToutiao(Activity activity) {
        String appId = MainApplication.getInstance().getPropertiesByKey("TouTiaoAppId");
        Log.d(TAG, "initToutiao:" + appId);
        AppLog.init(activity.getApplicationContext(), appId, AdConfig.AdCode);
    }
}
