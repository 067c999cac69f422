// Stand-in for the GroMore ad SDK's GMUnifiedNativeAd.
package com.bytedance.msdk.api.v2.ad.nativeAd;

import android.app.Activity;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.v2.ad.StubAd;
import com.bytedance.msdk.api.v2.slot.GMAdSlotNative;

import java.util.Collections;

public class GMUnifiedNativeAd extends StubAd {

    private GMNativeAdLoadCallback mLoadCallback;

    public GMUnifiedNativeAd(Activity activity, String adUnitId) {
        super(activity, adUnitId);
    }

    public void loadAd(GMAdSlotNative adSlot, GMNativeAdLoadCallback callback) {
        mLoadCallback = callback;
        startLoad();
    }

    @Override
    protected void onLoadResult(AdError error) {
        GMNativeAdLoadCallback callback = mLoadCallback;
        if (callback == null) {
            return;
        }
        if (error != null) {
            callback.onAdLoadedFail(error);
            return;
        }
        callback.onAdLoaded(Collections.singletonList(new GMNativeAd(mActivity, mAdUnitId)));
    }

    @Override
    public void destroy() {
        super.destroy();
        mLoadCallback = null;
    }
}
