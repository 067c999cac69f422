// Stand-in for the GroMore ad SDK's GMUnifiedNativeAd.
package com.bytedance.msdk.api.v2.ad.nativeAd;

import android.app.Activity;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.v2.ad.StubAd;
import com.bytedance.msdk.api.v2.slot.GMAdSlotNative;

import java.util.Collections;

public class GMUnifiedNativeAd extends StubAd<GMNativeAdLoadCallback> {

    public GMUnifiedNativeAd(Activity activity, String adUnitId) {
        super(activity, adUnitId);
    }

    public void loadAd(GMAdSlotNative adSlot, GMNativeAdLoadCallback callback) {
        startLoad(callback);
    }

    @Override
    protected void onLoadResult(GMNativeAdLoadCallback callback, AdError error) {
        if (error != null) {
            callback.onAdLoadedFail(error);
            return;
        }
        // Always one ad; the real SDK may return up to the requested count.
        callback.onAdLoaded(Collections.singletonList(new GMNativeAd(mActivity, mAdUnitId)));
    }
}
