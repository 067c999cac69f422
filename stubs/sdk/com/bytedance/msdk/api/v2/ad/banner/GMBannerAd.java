// Stand-in for the GroMore ad SDK's GMBannerAd.
package com.bytedance.msdk.api.v2.ad.banner;

import android.app.Activity;
import android.view.View;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.v2.ad.StubAd;
import com.bytedance.msdk.api.v2.slot.GMAdSlotBanner;

public class GMBannerAd extends StubAd<GMBannerAdLoadCallback> {

    private View mBannerView;

    public GMBannerAd(Activity activity, String adUnitId) {
        super(activity, adUnitId);
    }

    /** The stand-in has no banner event to report. */
    public void setAdBannerListener(GMBannerAdListener listener) {
    }

    public void loadAd(GMAdSlotBanner adSlot, GMBannerAdLoadCallback callback) {
        startLoad(callback);
    }

    @Override
    protected void onLoadResult(GMBannerAdLoadCallback callback, AdError error) {
        if (error != null) {
            callback.onAdFailedToLoad(error);
            return;
        }
        callback.onAdLoaded();
    }

    /**
     * Returns a blank View here, where the real SDK returns the rendered banner ad.
     */
    public View getBannerView() {
        if (mBannerView == null) {
            mBannerView = new View(mActivity);
        }
        return mBannerView;
    }
}
