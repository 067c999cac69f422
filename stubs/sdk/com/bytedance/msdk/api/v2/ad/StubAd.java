// Shared base of the stand-ins for the GroMore ad SDK's ad classes: load, show and eCPM logic.
// C is the ad's load callback type.
package com.bytedance.msdk.api.v2.ad;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.GMAdEcpmInfo;

import java.util.Collections;
import java.util.List;
import java.util.UUID;

public abstract class StubAd<C> {

    private static final String TAG = "StubAd";

    // Every load is answered by the same made-up network at the same price.
    private static final String NETWORK_NAME = "pangle";
    private static final int NETWORK_PLATFORM_ID = 1;
    private static final String PRE_ECPM = "100";
    private static final int REQ_BIDDING_TYPE = 0;

    private static final int ERROR_NO_AD_UNIT_ID = 40001;
    private static final int ERROR_NOT_READY = 40002;

    protected final Activity mActivity;
    protected final String mAdUnitId;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private List<String> mAdLoadInfoList = Collections.emptyList();
    private String mRequestId;
    private boolean mLoaded;
    private boolean mReady;
    private GMAdEcpmInfo mShowEcpm;
    private C mLoadCallback;

    protected StubAd(Activity activity, String adUnitId) {
        mActivity = activity;
        mAdUnitId = adUnitId;
    }

    /** Runs the task later on the main looper, never inside the caller. */
    protected final void post(Runnable task) {
        mHandler.post(task);
    }

    /** Answers the load later through {@link #onLoadResult}: it fails only without an ad unit id. */
    protected final void startLoad(C callback) {
        mLoadCallback = callback;
        post(new Runnable() {
            @Override
            public void run() {
                C callback = mLoadCallback;
                if (callback == null) {
                    return;
                }
                if (TextUtils.isEmpty(mAdUnitId)) {
                    AdError error = new AdError(ERROR_NO_AD_UNIT_ID, "ad unit id is empty");
                    newRequest(false, "failed: " + error.message);
                    onLoadResult(callback, error);
                } else {
                    markLoaded();
                    onLoadResult(callback, null);
                }
            }
        });
    }

    /** Makes this ad loaded and ready to show, as a fresh request. */
    protected final void markLoaded() {
        newRequest(true, "loaded");
    }

    private void newRequest(boolean loaded, String result) {
        mRequestId = UUID.randomUUID().toString();
        mLoaded = loaded;
        mReady = loaded;
        mShowEcpm = null;
        mAdLoadInfoList = Collections.singletonList("adUnitId=" + mAdUnitId
                + ", requestId=" + mRequestId + ", result=" + result);
        Log.d(TAG, mAdLoadInfoList.get(0));
    }

    /** Called on the main looper with null after a successful load, or with the error. */
    protected void onLoadResult(C callback, AdError error) {
    }

    /**
     * Starts a show: sets the show eCPM and ends readiness. Returns null when the ad may be
     * shown, or the error to report when it is not ready.
     */
    protected final AdError startShow() {
        if (!mReady) {
            Log.w(TAG, "show before the ad is ready: " + mAdUnitId);
            return new AdError(ERROR_NOT_READY, "ad is not ready");
        }
        mReady = false;
        mShowEcpm = new GMAdEcpmInfo(NETWORK_NAME, mAdUnitId, PRE_ECPM, mRequestId,
                REQ_BIDDING_TYPE);
        return null;
    }

    public boolean isReady() {
        return mReady;
    }

    public GMAdEcpmInfo getShowEcpm() {
        return mShowEcpm;
    }

    public List<String> getAdLoadInfoList() {
        return mAdLoadInfoList;
    }

    public int getAdNetworkPlatformId() {
        return mLoaded ? NETWORK_PLATFORM_ID : -1;
    }

    public String getAdNetworkRitId() {
        return mLoaded ? mAdUnitId : null;
    }

    public String getPreEcpm() {
        return mLoaded ? PRE_ECPM : null;
    }

    public void destroy() {
        Log.d(TAG, "destroy " + mAdUnitId);
        mReady = false;
        mLoadCallback = null;
    }
}
