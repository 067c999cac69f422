// Stand-in for the GroMore ad SDK's GMRewardAd.
package com.bytedance.msdk.api.v2.ad.reward;

import android.app.Activity;
import android.util.Log;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.reward.RewardItem;
import com.bytedance.msdk.api.v2.ad.StubAd;
import com.bytedance.msdk.api.v2.slot.GMAdSlotRewardVideo;

public class GMRewardAd extends StubAd<GMRewardedAdLoadCallback> {

    private static final String TAG = "GMRewardAd";

    private GMRewardedAdListener mRewardAdListener;

    public GMRewardAd(Activity activity, String adUnitId) {
        super(activity, adUnitId);
    }

    public void loadAd(GMAdSlotRewardVideo adSlot, GMRewardedAdLoadCallback callback) {
        startLoad(callback);
    }

    @Override
    protected void onLoadResult(GMRewardedAdLoadCallback callback, AdError error) {
        if (error != null) {
            callback.onRewardVideoLoadFail(error);
            return;
        }
        callback.onRewardVideoAdLoad();
        callback.onRewardVideoCached();
    }

    public void setRewardAdListener(GMRewardedAdListener listener) {
        mRewardAdListener = listener;
    }

    /** Plays the whole video as a user who watches it to the end. */
    public void showRewardAd(Activity activity) {
        post(new Runnable() {
            @Override
            public void run() {
                GMRewardedAdListener listener = mRewardAdListener;
                AdError error = startShow();
                if (listener == null) {
                    Log.w(TAG, "showRewardAd without a listener");
                    return;
                }
                if (error != null) {
                    listener.onRewardedAdShowFail(error);
                    return;
                }
                listener.onRewardedAdShow();
                // No video screen opens here: a fixed reward of 1, completion and close all arrive
                // in one main-looper pass, where the real SDK waits on the user.
                listener.onRewardVerify(new RewardItem(1f, "reward"));
                listener.onVideoComplete();
                listener.onRewardedAdClosed();
            }
        });
    }

    @Override
    public void destroy() {
        super.destroy();
        mRewardAdListener = null;
    }
}
