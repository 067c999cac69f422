// Stand-in for the GroMore ad SDK's GMNativeAd.
package com.bytedance.msdk.api.v2.ad.nativeAd;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.msdk.api.v2.GMDislikeCallback;
import com.bytedance.msdk.api.v2.ad.StubAd;

public class GMNativeAd extends StubAd<Void> {

    private static final String TAG = "GMNativeAd";

    private GMNativeExpressAdListener mNativeAdListener;
    private View mExpressView;

    /** Made by GMUnifiedNativeAd for each ad it loads, so it starts out loaded. */
    GMNativeAd(Activity activity, String adUnitId) {
        super(activity, adUnitId);
        markLoaded();
    }

    public boolean hasDislike() {
        return true;
    }

    /** The stand-in never raises a dislike. */
    public void setDislikeCallback(Activity activity, GMDislikeCallback callback) {
    }

    public void setNativeAdListener(GMNativeExpressAdListener listener) {
        mNativeAdListener = listener;
    }

    public View getExpressView() {
        if (mExpressView == null) {
            mExpressView = new View(mActivity);
        }
        return mExpressView;
    }

    /** Renders the express view; the first render counts as the show. */
    public void render() {
        post(new Runnable() {
            @Override
            public void run() {
                GMNativeExpressAdListener listener = mNativeAdListener;
                if (listener == null) {
                    Log.w(TAG, "render without a listener");
                    return;
                }
                if (isReady()) {
                    startShow();
                }
                listener.onRenderSuccess(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                listener.onAdShow();
            }
        });
    }

    @Override
    public void destroy() {
        super.destroy();
        mNativeAdListener = null;
    }
}
