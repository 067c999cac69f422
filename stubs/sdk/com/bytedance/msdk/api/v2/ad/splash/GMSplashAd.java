// Stand-in for the GroMore ad SDK's GMSplashAd.
package com.bytedance.msdk.api.v2.ad.splash;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.v2.ad.StubAd;
import com.bytedance.msdk.api.v2.slot.GMAdSlotSplash;

public class GMSplashAd extends StubAd<GMSplashAdLoadCallback> {

    private GMSplashAdListener mSplashListener;

    public GMSplashAd(Activity activity, String adUnitId) {
        super(activity, adUnitId);
    }

    public void setAdSplashListener(GMSplashAdListener listener) {
        mSplashListener = listener;
    }

    public void loadAd(GMAdSlotSplash adSlot, GMSplashAdLoadCallback callback) {
        startLoad(callback);
    }

    @Override
    protected void onLoadResult(GMSplashAdLoadCallback callback, AdError error) {
        if (error != null) {
            callback.onSplashAdLoadFail(error);
            return;
        }
        callback.onSplashAdLoadSuccess();
    }

    /** Puts a blank view into the container, shows it and lets it run out. */
    public void showAd(final ViewGroup container) {
        post(new Runnable() {
            @Override
            public void run() {
                GMSplashAdListener listener = mSplashListener;
                AdError error = startShow();
                if (error != null) {
                    if (listener != null) {
                        listener.onAdShowFail(error);
                    }
                    return;
                }
                // The ad is a blank View, dismissed at once; the real SDK renders the ad here and
                // dismisses it after its countdown or a skip.
                container.addView(new View(mActivity));
                if (listener != null) {
                    listener.onAdShow();
                    listener.onAdDismiss();
                }
            }
        });
    }

    @Override
    public void destroy() {
        super.destroy();
        mSplashListener = null;
    }
}
