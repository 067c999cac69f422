// Stand-in for the GroMore ad SDK's GMInterstitialFullAd.
package com.bytedance.msdk.api.v2.ad.interstitialFull;

import android.app.Activity;
import android.util.Log;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.v2.ad.StubAd;
import com.bytedance.msdk.api.v2.slot.GMAdSlotInterstitialFull;

public class GMInterstitialFullAd extends StubAd<GMInterstitialFullAdLoadCallback> {

    private static final String TAG = "GMInterstitialFullAd";

    private GMInterstitialFullAdListener mInterstitialFullListener;

    public GMInterstitialFullAd(Activity activity, String adUnitId) {
        super(activity, adUnitId);
    }

    public void setAdInterstitialFullListener(GMInterstitialFullAdListener listener) {
        mInterstitialFullListener = listener;
    }

    public void loadAd(GMAdSlotInterstitialFull adSlot, GMInterstitialFullAdLoadCallback callback) {
        startLoad(callback);
    }

    @Override
    protected void onLoadResult(GMInterstitialFullAdLoadCallback callback, AdError error) {
        if (error != null) {
            callback.onInterstitialFullLoadFail(error);
            return;
        }
        callback.onInterstitialFullAdLoad();
        callback.onInterstitialFullCached();
    }

    /** Shows the ad and closes it again, as a user who watches it to the end. */
    public void showAd(Activity activity) {
        post(new Runnable() {
            @Override
            public void run() {
                GMInterstitialFullAdListener listener = mInterstitialFullListener;
                AdError error = startShow();
                if (listener == null) {
                    Log.w(TAG, "showAd without a listener");
                    return;
                }
                if (error != null) {
                    listener.onInterstitialFullShowFail(error);
                    return;
                }
                // No ad screen opens and the activity argument goes unused; the real SDK starts a
                // full-screen ad and reports the close only when the user leaves it.
                listener.onInterstitialFullShow();
                listener.onInterstitialFullClosed();
            }
        });
    }

    @Override
    public void destroy() {
        super.destroy();
        mInterstitialFullListener = null;
    }
}
