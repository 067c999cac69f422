/*
 * Loads and shows splash, banner, native (feed), full-screen interstitial and rewarded video ads
 * through a mediation ad SDK inside one Activity, and reports each outcome to an AdListener. A
 * single instance from getAdManager holds the current ad objects, their containers and the "show
 * pending" flags. initAdSdk must run first: it stores the listener and Activity, inflates the
 * native template into the content root, and builds the banner container and the interstitial and
 * reward listeners that the later calls rely on. Each ad type moves from load, to a loaded or
 * cached callback, to show. Show methods start a load instead when nothing is ready, and hide or
 * close paths remove the view and often start the next load. View work runs through runOnUiThread
 * or a main-looper Handler, and show events are reported to Tracking together with the ad unit id.
 */
package com.beldaza.h5;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.bytedance.msdk.adapter.util.Logger;
import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.GMAdEcpmInfo;
import com.bytedance.msdk.api.reward.RewardItem;
import com.bytedance.msdk.api.v2.GMConfigUserInfoForSegment;
import com.bytedance.msdk.api.v2.GMDislikeCallback;
import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.bytedance.msdk.api.v2.ad.banner.GMBannerAd;
import com.bytedance.msdk.api.v2.ad.banner.GMBannerAdListener;
import com.bytedance.msdk.api.v2.ad.banner.GMBannerAdLoadCallback;
import com.bytedance.msdk.api.v2.ad.fullvideo.GMFullVideoAd;
import com.bytedance.msdk.api.v2.ad.interstitialFull.GMInterstitialFullAd;
import com.bytedance.msdk.api.v2.ad.interstitialFull.GMInterstitialFullAdListener;
import com.bytedance.msdk.api.v2.ad.interstitialFull.GMInterstitialFullAdLoadCallback;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeAd;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeAdLoadCallback;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeExpressAdListener;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMUnifiedNativeAd;
import com.bytedance.msdk.api.v2.ad.reward.GMRewardAd;
import com.bytedance.msdk.api.v2.ad.reward.GMRewardedAdListener;
import com.bytedance.msdk.api.v2.ad.reward.GMRewardedAdLoadCallback;
import com.bytedance.msdk.api.v2.ad.splash.GMSplashAd;
import com.bytedance.msdk.api.v2.ad.splash.GMSplashAdListener;
import com.bytedance.msdk.api.v2.ad.splash.GMSplashAdLoadCallback;
import com.bytedance.msdk.api.v2.slot.GMAdOptionUtil;
import com.bytedance.msdk.api.v2.slot.GMAdSlotBanner;
import com.bytedance.msdk.api.v2.slot.GMAdSlotInterstitialFull;
import com.bytedance.msdk.api.v2.slot.GMAdSlotNative;
import com.bytedance.msdk.api.v2.slot.GMAdSlotRewardVideo;
import com.bytedance.msdk.api.v2.slot.GMAdSlotSplash;
import com.bytedance.msdk.api.v2.slot.paltform.GMAdSlotGDTOption;
import com.reyun.tracking.sdk.Tracking;
import com.beldaza.MainApplication;
import com.zqh5.gfcsy.libzqsdk.R;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AdManager {

    private static final String logTag = "AdManager";
    /**
     * Static Activity used by every ad constructor and every runOnUiThread call. It is set by
     * initAdSdk and overwritten by addAdView and removeAdView. Load, show and hide methods
     * dereference it without a check, so initAdSdk must have run before any of them.
     */
    private static Activity activity;
    /**
     * Volatile so that the double-checked locking in getAdManager never hands another thread a
     * partly constructed instance.
     */
    private static volatile AdManager instance = null;
    /**
     * Set true only in onRewardVideoCached. It is cleared on load failure, show failure and close,
     * and when showRewardAd finds the ad not ready. showRewardAd reads it to choose between
     * showing and loading.
     */
    private static boolean isRewardCached;//激励视频是否加载成功
    private GMSplashAd mSplashAd;
    private FrameLayout splashContainer;//开屏容器
    /**
     * Reset at the start of every loadSplashAd and set true when that load succeeds. showSplashAd
     * reads it to decide whether it can show at once.
     */
    private boolean isSplashLoaded = false;//开屏广告加载成功标志
    /**
     * Set by showSplashAd so that a load finishing later shows the ad immediately. It is cleared
     * by hideSplashAd and by a show failure.
     */
    private boolean isSplashShowPending = false;//开屏广告请求展示标志
    private GMBannerAd mBannerAd;
    private FrameLayout spareContainer;
    /**
     * Set when showNativeAd starts rendering. hideNativeAd clears it and reloads, so each show is
     * followed by at most one reload.
     */
    private boolean isNativeShowPending = false;//原生广告请求展示标志
    private FrameLayout nativeContainer;//原生广告容器
    /**
     * Set by showBannerAd. hideBannerAd clears it and reloads, giving one reload per show.
     */
    private boolean isBannerShowPending = false;//banner广告请求展示标志

    /**
     * Created once in initAdSdk and reused across banner loads. Each successful load swaps its
     * child, so a container that is already on screen shows the new banner without being added
     * again.
     */
    private FrameLayout bannerContainer;//banner广告容器
    private GMUnifiedNativeAd mGMUnifiedNativeAd;//feed广告
    private List<GMNativeAd> feedAdList;//feed广告
    /**
     * The last ad of the most recent native load list. showNativeAd renders it and onDestroy
     * destroys it. It stays set after a show, so a later showNativeAd renders the same ad unless a
     * reload has replaced it.
     */
    private GMNativeAd feedAd;//feed广告
    /**
     * Pixel width computed in loadNativeAd and passed as the requested image width.
     * onRenderSuccess may overwrite it, and nativeHeight, with the layout constants MATCH_PARENT
     * and WRAP_CONTENT.
     */
    private int nativeWidth;//原生广告素材宽度
    private int nativeHeight;//原生广告素材高度

    private GMRewardAd rewardAd;
    private String rewardUserId;//激励视频的userId
    private boolean pendingFlag = false;
    /**
     * Built in onRewardVerify, given the click count and then set to null in onRewardedAdClosed.
     * If an ad closes without a verify, it is still null and the close callback passes an empty
     * string.
     */
    private JSONObject rewardInfo;//广告播放信息
    /**
     * Reset to 0 just before each rewarded show and incremented for each click. The total is added
     * to rewardInfo on close.
     */
    private int rewardClickCount = 0;//激励视频点击次数

    private AdListener adListener;

    private View bannerView;
    /**
     * Bound to the main looper, so the delayed banner and splash reload retries run on the UI
     * thread whichever thread posts them.
     */
    private Handler mainHandler;
    private GMRewardedAdListener rewardListener;
    private GMFullVideoAd mGMFullVideoAd;
    private GMInterstitialFullAd mGMInterstitialFullAd;
    private GMInterstitialFullAdListener interstitialVideoListener;

    /**
     * Public load-state flags. Each is set true in its type's loaded or cached callback and false
     * on that type's load failure. isLoadNative is also cleared when a native ad is shown.
     */
    public static boolean isLoadBanner; //是否成功加载banner
    public static boolean isLoadNative; //是否成功加载Native
    public static boolean isLoadInterstitial; //是否成功加载插屏
    public static boolean isLoadVideoInterstitial; //是否成功加载视频插屏


    /**
     * Cleared only when a rewarded ad starts showing and restored when it closes. While it is
     * false, showInterstitialFullAd does not show.
     */
    public static boolean canShowInterstitial = true;
    /**
     * Cleared while an interstitial or a rewarded ad is on screen. It is restored by the
     * interstitial close or show-failure callback and by the rewarded close callback.
     */
    public static boolean canShowVideoInterstitial = true;

    private static String placeholder = "";

    //构建单例
    private AdManager() {
        // Creates the main-thread Handler once, when getAdManager first builds the instance.
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
    }


    /**
     * Converts dp to pixels using the display density; adding 0.5 before the int cast rounds
     * positive values to the nearest pixel. Example: at density 2.75, 10dp gives 27.5 + 0.5 =
     * 28.0, which becomes 28.
     */
    private int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Matches the network platform reported in ECPM info, as a numeric string or a name, to the
     * platform value passed to Tracking.setAdShow. A name that matches no branch returns the
     * initial value. Both the input and the result are logged.
     */
    private String mapPlatformName(String name) {
        String adPlatformName = "";
        if ("15".equals(name) || "pangle".equals(name)) {
            adPlatformName = "";
        } else if ("8".equals(name) || "".equals(name)) {
            adPlatformName = "";
        } else if ("28".equals(name) || "".equals(name)) {
            adPlatformName = "";
        }
        Log.d(logTag, "adplat:" + name + "|" + adPlatformName);
        return adPlatformName;
    }

    /**
     * Lazy singleton. The lock is taken only while the instance is still null, and the second
     * check inside it stops two racing threads from each creating one.
     */
    public static AdManager getAdManager() {
        if (null == instance) {
            // 这里加了同步锁
            synchronized (AdManager.class) {
                if (null == instance) {
                    instance = new AdManager();
                }
            }
        }
        return instance;
    }

    /**
     * Detaches a view from its current ViewGroup parent so it can be added somewhere else; adding
     * a view that already has a parent throws IllegalStateException. Null views, and views without
     * a ViewGroup parent, are left as they are.
     */
    public static void removeFromParent(View view) {
        if (view != null) {
            ViewParent vParent = view.getParent();
            if (vParent instanceof ViewGroup) {
                ViewGroup vp = (ViewGroup) vParent;
                vp.removeView(view);
            }
        }
    }

    /**
     * Adds the view to the Activity's content frame, on top of the app's own layout. runOnUiThread
     * runs the task at once when the caller is already on the UI thread and posts it otherwise.
     * Nothing happens if any argument is null, or if the content frame cannot be found.
     */
    public void addAdView(final Activity act, final View view, final FrameLayout.LayoutParams params) {
        if (act != null && view != null && params != null) {
            activity = act;
            act.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    FrameLayout rootLayout = getRootLayout(act);
                    if (rootLayout == null) {
                        return;
                    }
                    rootLayout.addView(view, params);
                }
            });
        }
    }


    /**
     * Returns the android.R.id.content frame, which hosts the Activity's layout; every ad
     * container in this class is layered into it. Returns null for a null Activity.
     */
    public FrameLayout getRootLayout(Activity activity) {
        if (activity == null) {
            return null;
        }
        return activity.findViewById(android.R.id.content);
    }

    public int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Removes the banner container from the content root and reports the close. The banner ad
     * object stays loaded inside the container.
     */
    public void hideBannerAd() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                //移除视图
                if (bannerContainer != null)
                    removeAdView(activity, bannerContainer);
                //banner广告已关闭
                adListener.onBannerAdClosed();
                // A reload happens only if a show was requested, and the flag is cleared first, so
                // repeated hides after one show trigger a single load.
                if (isBannerShowPending) {
                    isBannerShowPending = false;
                    loadBannerAd();
                }
            }
        });
    }

    public void hideIconGameAd() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    public void hideIconWithdrawalAd() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    /**
     * Empties the native container before removing it from the root, so the next render starts
     * from an empty frame. nativeContainer comes from initAdSdk and is dereferenced without a
     * check.
     */
    public void hideNativeAd() {
        Log.i(logTag, "hideNativeAd");
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                nativeContainer.removeAllViews();
                removeAdView(activity, nativeContainer);
                //原生广告已关闭
                adListener.onNativeAdClosed();
                // Reload only after a real show, so that feedAd is replaced by a fresh ad for the
                // next showNativeAd.
                if (isNativeShowPending) {
                    isNativeShowPending = false;
                    loadNativeAd();
                }
            }
        });
    }

    /**
     * Shared end path for splash skip, dismiss, load failure and load timeout. removeAdView does
     * nothing while splashContainer is still null, for example when the first load fails before
     * any show.
     */
    public void hideSplashAd() {
        Log.i(logTag, "hideSplashAd");
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                removeAdView(activity, splashContainer);
                adListener.onSplashAdClosed();
                // The pending flag is cleared before loadSplashAd runs, so this reload only
                // preloads: its success sets isSplashLoaded but does not show until showSplashAd
                // is called again.
                if (isSplashShowPending) {
                    isSplashShowPending = false;
                    loadSplashAd();
                }
            }
        });
    }

    /**
     * Must run before any other method that uses the activity, the listener or the containers.
     */
    public void initAdSdk(Activity activity, AdListener listener) {
        adListener = listener;
        this.activity = activity;
        LayoutInflater inflater = LayoutInflater.from(this.activity);

        // With attachToRoot set to true, inflate returns the root it was given, not the template.
        // The following findViewById therefore searches the whole content frame, which now
        // includes the inflated template.
        View templateAdView = inflater.inflate(
                R.layout.gromore_ad_native_express,
                getRootLayout(this.activity), true);

        // The native container starts out nested inside the inflated template. onRenderSuccess
        // later detaches it and adds it straight to the content root.
        nativeContainer = templateAdView.findViewById(R.id.iv_listitem_express);

        bannerContainer = new FrameLayout(this.activity);
        spareContainer = new FrameLayout(this.activity);

        // A single listener shared by every interstitial that loadInterstitialFullAd creates; it
        // is attached before each loadAd call.
        interstitialVideoListener = new GMInterstitialFullAdListener() {
            @Override
            public void onInterstitialFullShow() {
                Log.d(logTag, "onInterstitialFullShow ");
                // Show events are reported to Tracking only when the SDK returns ECPM info for the
                // shown ad; otherwise the callback logs and returns.
                GMAdEcpmInfo adEcpmInfo = mGMInterstitialFullAd.getShowEcpm();
                if (adEcpmInfo == null) {
                    Log.d(logTag,"onInterstitialFullShow showEcpm is null,return");
                    return;
                }
                String adNetworkPlatformName = adEcpmInfo.getAdNetworkPlatformName();
                Log.d(logTag, "adNetworkPlatformName:" + adNetworkPlatformName);
                Tracking.setAdShow(mapPlatformName(adNetworkPlatformName), AdConfig.GroMoreInterstitialFullAdUnitId, "");
            }

            @Override
            public void onInterstitialFullShowFail(AdError adError) {
                // Restores the flag that showInterstitialFullAd cleared before showing, so a
                // failed show does not block later shows.
                canShowVideoInterstitial = true;
                Log.d(logTag, "onInterstitialFullShowFail " + adError.code);
                adListener.onInterstitialAdFailed("" + adError.code);
            }

            @Override
            public void onInterstitialFullClick() {
                Log.d(logTag, "onInterstitialFullClick ");
            }

            @Override
            public void onInterstitialFullClosed() {
                Log.d(logTag, "onInterstitialFullClosed ");
                // Restores the show flag and then loads the next interstitial at once, so a later
                // showInterstitialFullAd finds one ready.
                canShowVideoInterstitial = true;
                adListener.onInterstitialAdClosed();
                loadInterstitialFullAd();
            }

            @Override
            public void onAdOpened() {
                Log.d(logTag, "onAdOpened ");
            }

            @Override
            public void onAdLeftApplication() {
                Log.d(logTag, "onAdLeftApplication ");
            }

            @Override
            public void onRewardVerify(RewardItem rewardItem) {
                Log.d(logTag, "onRewardVerify ");
            }

            @Override
            public void onVideoError() {
                Log.d(logTag, "onVideoError ");
            }

            @Override
            public void onVideoComplete() {
                Log.d(logTag, "onVideoComplete ");
            }

            @Override
            public void onSkippedVideo() {
                Log.d(logTag, "onSkippedVideo ");
            }
        };

        // One listener shared by every rewarded ad. showRewardAd attaches it right before each
        // show, not at load time.
        rewardListener = new GMRewardedAdListener() {
            @Override
            public void onRewardVerify(RewardItem rewardItem) {
                //激励校验成功回调
                Map<String, Object> customData = rewardItem.getCustomData();
                if (customData != null) {
                    String adNetworkPlatformName = (String) customData.get("");
                    if (adNetworkPlatformName.hashCode() == 102199 && adNetworkPlatformName.equals("")) {
                        //广点通返回的透传参数
                        Logger.d(logTag, "rewardItem gdt: " + customData.get("transId"));
                    }
                }

                Log.d(logTag, "onRewardVerify");
                float amount = rewardItem.getAmount();
                String rewardName = rewardItem.getRewardName();
                // When the SDK returns no ECPM info, the reward JSON holds only the name, the
                // amount and the status flag.
                GMAdEcpmInfo adEcpmInfo = rewardAd.getShowEcpm();

                // A new JSON object on every verify. It is kept until onRewardedAdClosed adds the
                // click count and then drops it.
                rewardInfo = new JSONObject();
                try {
                    rewardInfo.put("name", rewardName);
                    rewardInfo.put("amount", amount);
                    if (adEcpmInfo != null) {
                        rewardInfo.put("", adEcpmInfo.getPreEcpm());
                        rewardInfo.put("", adEcpmInfo.getAdNetworkRitId());
                        rewardInfo.put("requestId", adEcpmInfo.getRequestId());
                        rewardInfo.put("adNetworkPlatformName", adEcpmInfo.getAdNetworkPlatformName());
                        rewardInfo.put("reqBiddingType", adEcpmInfo.getReqBiddingType());
                    }
                    rewardInfo.put("status", true);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The reward is reported at verify time, before the ad closes; the close callback
                // later sends the same data again with the click count.
                adListener.onRewarded(rewardInfo.toString());
            }

            @Override
            public void onRewardClick() {
                Log.d(logTag, "onRewardClick");
                rewardClickCount++;
            }

            @Override
            public void onRewardedAdShow() {
                Log.d(logTag, "onRewardedAdShow");
                adListener.onRewardShow("");
                GMAdEcpmInfo adEcpmInfo = rewardAd.getShowEcpm();
                if (adEcpmInfo == null) {
                    Log.d(logTag,"onRewardedAdShow showEcpm is null,return");
                    return;
                }
                String adNetworkPlatformName = adEcpmInfo.getAdNetworkPlatformName();
                Log.d(logTag, "adNetworkPlatformName:" + adNetworkPlatformName);
                Tracking.setAdShow(mapPlatformName(adNetworkPlatformName), AdConfig.GroMoreRewrdVideoAdUnitId, "");
            }

            @Override
            public void onRewardedAdShowFail(AdError adError) {
                // Falls back to code 0 and an empty message when adError is null. Otherwise it
                // reports the third-party SDK's code, not the mediation SDK's own code.
                int errCode = 0;
                String errMsg = "";
                if (adError != null) {
                    errCode = adError.thirdSdkErrorCode;
                    errMsg = adError.thirdSdkErrorMessage;
                }
                Log.d(logTag, "onRewardedAdShowFail, errCode: " + errCode + ", errMsg: " + errMsg);
                // Clearing the cached flag makes the next showRewardAd start a new load instead of
                // retrying this ad.
                isRewardCached = false;
                adListener.onRewardAdFailedToShow("" + errCode);
            }

            @Override
            public void onRewardedAdClosed() {
                Log.d(logTag, "onRewardedAdClosed");
                // No reload happens here. The next showRewardAd sees the flag cleared and loads a
                // new ad.
                isRewardCached = false;
                // Restores both interstitial flags that showRewardAd cleared before showing.
                canShowInterstitial = true;
                canShowVideoInterstitial = true;
                String jsonInfo = "";
                if (rewardInfo != null) {
                    try {
                        rewardInfo.put("rewardClickNum", rewardClickCount);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    jsonInfo = rewardInfo.toString();
                    rewardInfo = null;
                }
                adListener.onRewardAdClosed(jsonInfo);
            }

            @Override
            public void onVideoComplete() {
                Log.d(logTag, "onVideoComplete");
            }

            @Override
            public void onVideoError() {
                Log.d(logTag, "onVideoError");
            }

            @Override
            public void onSkippedVideo() {

            }
        };

    }

    public void initCustomMap(String adMap) {
    }

    /**
     * False when no interstitial has been created yet. Otherwise the SDK's readiness check
     * decides.
     */
    public boolean isInterstitialFullReady() {
        if (mGMInterstitialFullAd == null) {
            return false;
        }
        return mGMInterstitialFullAd.isReady();
    }

    /**
     * False before the first loadRewardAd; otherwise the SDK's readiness check decides. This check
     * ignores isRewardCached.
     */
    public boolean isRewardReady() {
        if (rewardAd == null)
            return false;
        return rewardAd.isReady();
    }

    /**
     * Each call destroys the previous banner before creating a new one, so only one banner ad
     * object is held at a time.
     */
    public void loadBannerAd() {
        Log.i(logTag, "loadBannerAd");
        String adUnitId = AdConfig.GroMoreBannerAdUnitId;
        if (mBannerAd != null) {
            mBannerAd.destroy();
        }
        mBannerAd = new GMBannerAd(activity, adUnitId);

        mBannerAd.setAdBannerListener(new GMBannerAdListener() {
            @Override
            public void onAdOpened() {
                Log.d(logTag, "onAdOpened");
            }

            @Override
            public void onAdLeftApplication() {
                Log.d(logTag, "onAdLeftApplication");
            }


            // Closing a banner from inside the ad starts a fresh load at once; the container stays
            // attached and receives the new view in onAdLoaded.
            @Override
            public void onAdClosed() {
                Log.d(logTag, "onAdClosed");
                //Banner广告被关闭
                loadBannerAd();
            }

            @Override
            public void onAdShow() {
                Log.d(logTag, "");
            }

            @Override
            public void onAdShowFail(AdError adError) {
                Log.d(logTag, "onAdShowFail:" + adError.toString());
                // A failed show is retried by a full reload after 5000 ms, posted on the
                // main-thread Handler.
                mainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadBannerAd();
                    }
                }, 5000);
            }

            @Override
            public void onAdClicked() {
                Log.d(logTag, "onAdClicked");
            }

        });

        // The slot requests a 468 by 60 image and allows the close button.
        GMAdSlotBanner adSlotBanner = new GMAdSlotBanner.Builder()
                .setBannerSize(6)
                .setImageAdSize(468, 60)
                .setAllowShowCloseBtn(true)
                .build();

        mBannerAd.loadAd(adSlotBanner, new GMBannerAdLoadCallback() {
            @Override
            public void onAdLoaded() {
                isLoadBanner = true;
                //广告加载成功,此时广告资源已经缓存到本地
                bannerContainer.removeAllViews();
                if (mBannerAd != null) {
                    bannerView = mBannerAd.getBannerView();
                    if (bannerView != null) {
                        bannerContainer.addView(bannerView);
                    }
                    Log.e(logTag, "adNetworkPlatformId: " + mBannerAd.getAdNetworkPlatformId() + "" + mBannerAd.getAdNetworkRitId() + "" + mBannerAd.getPreEcpm());
                }
                Log.i(logTag, "banner load success ");

                if (mBannerAd != null) {
                    Log.d(logTag, "banner adLoadInfo:" + mBannerAd.getAdLoadInfoList().toString());
                }

                // The listener is told the banner has loaded even when getBannerView returned null
                // and nothing was added.
                adListener.onBannerAdLoaded();
            }

            @Override
            public void onAdFailedToLoad(AdError adError) {
                //广告加载失败
                isLoadBanner = false;
                Log.e(logTag, "load banner ad error : " + adError.code + ", " + adError.message);
                if (mBannerAd != null) {
                    Log.d(logTag, "banner adLoadInfo:" + mBannerAd.getAdLoadInfoList().toString());
                }
                adListener.onBannerAdFailed("" + adError.code);
            }

        });
    }

    public void loadIconGameAd(final String location) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    public void loadIconWithdrawalAd(final String location) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    /**
     * Creates a new interstitial on each call, replacing the reference without destroying the old
     * one. The orientation property selects the slot value: "landscape" gives 2, and anything else
     * gives 1.
     */
    public void loadInterstitialFullAd() {

        Log.e(logTag, "loadInterstitialFullAd");
        mGMInterstitialFullAd = new GMInterstitialFullAd(activity, AdConfig.GroMoreInterstitialFullAdUnitId);
        mGMInterstitialFullAd.setAdInterstitialFullListener(interstitialVideoListener);

        String orientation = MainApplication.getInstance().getPropertiesByKey("orientation");
        int intOrientation = 1;
        if ("landscape".equals(orientation)) { //横
            intOrientation = 2;
        }

        GMAdSlotInterstitialFull adSlot = new GMAdSlotInterstitialFull.Builder()
                .setGMAdSlotBaiduOption(GMAdOptionUtil.getGMAdSlotBaiduOption().build())
                .setGMAdSlotGDTOption(GMAdOptionUtil.getGMAdSlotGDTOption().build())
                .setImageAdSize(600, 600)
                .setVolume(0.5f)
                .setUserID("user123")
                .setOrientation(intOrientation)
                .build();

        mGMInterstitialFullAd.loadAd(adSlot, new GMInterstitialFullAdLoadCallback() {
            @Override
            public void onInterstitialFullAdLoad() {
                Log.e(logTag, "onInterstitialFullAdLoad");
            }

            // The cached callback, not the load callback, marks the interstitial ready and
            // notifies the listener.
            @Override
            public void onInterstitialFullCached() {
                Log.e(logTag, "onInterstitialFullCached");


                isLoadInterstitial = true;
                adListener.onInterstitialAdLoaded();

            }

            @Override
            public void onInterstitialFullLoadFail(AdError adError) {
                Log.e(logTag, ""+adError.toString());
                isLoadInterstitial = false;
                adListener.onInterstitialAdFailed(""+adError.code);

            }
        });

    }

    /**
     * Requests one native ad sized to the screen width minus 10dp on each side, with the ad logo
     * 40dp by 13dp at the top right.
     */
    public void loadNativeAd() {
        Log.i(logTag, "loadNativeAd");
        String adUnitId = AdConfig.GroMoreNativeAdUnitId;
        mGMUnifiedNativeAd = new GMUnifiedNativeAd(activity, adUnitId);
        // 广点通参数设置
        FrameLayout.LayoutParams adLogoParams = new FrameLayout.LayoutParams(
                dpToPx(activity, 40),
                dpToPx(activity, 13), Gravity.RIGHT | Gravity.TOP);

        GMAdSlotGDTOption.Builder gdtOptionBuilder = GMAdOptionUtil.getGMAdSlotGDTOption()
                .setNativeAdLogoParams(adLogoParams);

        int contentLRSpacing = dpToPx(activity, 10);
        int spacingWidth = contentLRSpacing * 2;// 内容左右边距各10dp
        DisplayMetrics displayMetrics = activity.getResources().getDisplayMetrics();
        // Example at 1080 pixels wide and density 3: the spacing is 30 per side, 60 in total, so
        // nativeWidth is 1080 - 60 = 1020. nativeHeight is 340dp, which is 1020 pixels, minus 60,
        // giving 960.
        nativeWidth = displayMetrics.widthPixels - spacingWidth;
        nativeHeight = dpToPx(activity, 340) - spacingWidth;

        GMAdSlotNative gmAdSlotNative = new GMAdSlotNative.Builder()
                .setGMAdSlotBaiduOption(GMAdOptionUtil.getGMAdSlotBaiduOption().build())
                .setGMAdSlotGDTOption(gdtOptionBuilder.build())
                .setAdmobNativeAdOptions(GMAdOptionUtil.getAdmobNativeAdOptions()) //admob - 参数为admob的选项
                .setAdStyleType(1)
                .setImageAdSize(nativeWidth, 0)
                .setAdCount(1)
                .build();

        mGMUnifiedNativeAd.loadAd(gmAdSlotNative, new GMNativeAdLoadCallback() {
            @Override
            public void onAdLoaded(List<GMNativeAd> ads) {
                //加载广告成功回调
                if (ads == null || ads.isEmpty()) {
                    Log.e(logTag, "on FeedAdLoaded: ad is null!");
                    return;
                }

                feedAdList = ads;

                // feedAd ends up as the last ad in the list; with setAdCount(1) that is the only
                // ad.
                Iterator<GMNativeAd> iterator = ads.iterator();
                while (iterator.hasNext()) {
                    GMNativeAd next = iterator.next();
                    Log.e(logTag, "adNetworkPlatformId: " + next.getAdNetworkPlatformId() + "" + next.getAdNetworkRitId() + "" + next.getPreEcpm());
                    feedAd = next;
                }

                int adCount = ads.size();
                Log.d(logTag, "onAdLoaded feed adCount=" + adCount);

                if (mGMUnifiedNativeAd != null) {
                    Log.d(logTag, "feed adLoadInfos: " + mGMUnifiedNativeAd.getAdLoadInfoList().toString());
                }

                isLoadNative = true;
                adListener.onNativeAdLoaded();
            }

            @Override
            public void onAdLoadedFail(AdError adError) {
                //加载广告失败回调
                Log.e(logTag, "load feed ad error : " + adError.code + ", " + adError.message);

                if (mGMUnifiedNativeAd != null) {
                    //获取所有请求的平台广告加载信息
                    Log.d(logTag, "feed adLoadInfos: " + mGMUnifiedNativeAd.getAdLoadInfoList().toString());
                }
                isLoadNative = false;
                adListener.onNativeAdFailed("" + adError.code);
            }

        });

    }

    /**
     * Creates a new rewarded ad on each call and passes the user id to the slot. The ad is
     * requested muted, at volume 0. Orientation follows the same "landscape" rule as the
     * interstitial.
     */
    public void loadRewardAd(final String userId) {
        Log.i(logTag, "loadRewardAd");
        rewardUserId = userId;
        String adUnitId = AdConfig.GroMoreRewrdVideoAdUnitId;
        rewardAd = new GMRewardAd(activity, adUnitId);

        //customData为平台透传参数
        Map<String, String> customData = new HashMap<>();
        customData.put("pangle", "pangle");
        customData.put("", "");
        customData.put("", "");

        String orientation = MainApplication.getInstance().getPropertiesByKey("orientation");
        int intOrientation = 1;
        if ("landscape".equals(orientation)) { //横
            intOrientation = 2;
        }

        GMAdSlotRewardVideo adSlotVideo = new GMAdSlotRewardVideo.Builder()
                .setMuted(true)
                .setVolume(0)
                .setGMAdSlotGDTOption(GMAdOptionUtil.getGMAdSlotGDTOption().build())
                .setGMAdSlotBaiduOption(GMAdOptionUtil.getGMAdSlotBaiduOption().build())
                .setCustomData(customData) //透传参数
                .setUserID(userId)
                .setUseSurfaceView(true)
                .setOrientation(intOrientation)
                .build();

        rewardAd.loadAd(adSlotVideo, new GMRewardedAdLoadCallback() {
            @Override
            public void onRewardVideoCached() {
                Log.d(logTag, "onRewardVideoCached....缓存成功" + rewardAd.isReady());
                isRewardCached = true;
                adListener.onRewardedLoaded();
            }

            @Override
            public void onRewardVideoAdLoad() {
                Log.e(logTag, "load RewardVideo ad success !" + rewardAd.isReady());

                if (rewardAd != null) {
                    Log.d(logTag, "reward ad loadinfos: " + rewardAd.getAdLoadInfoList());
                }
            }

            @Override
            public void onRewardVideoLoadFail(AdError adError) {
                Log.e(logTag, "load RewardVideo ad error : " + adError.code + ", " + adError.message);
                if (rewardAd != null) {
                    Log.d(logTag, "reward ad loadinfos: " + rewardAd.getAdLoadInfoList());
                }
                isRewardCached = false;
                adListener.onRewardAdFailedToLoad("" + adError.code);
            }
        });

    }



    /**
     * Each call creates a new splash ad and resets isSplashLoaded. The requested image size is the
     * full screen in pixels, and the slot timeout is 4000.
     */
    public void loadSplashAd() {
        Log.i(logTag, "loadSplashAd");
        isSplashLoaded = false;
        String adUnitId = AdConfig.GroMoreSplashAdUnitId;
        mSplashAd = new GMSplashAd(activity, adUnitId);
        mSplashAd.setAdSplashListener(new GMSplashAdListener() {
            @Override
            public void onAdShow() {
                Log.d(logTag, "");
                GMAdEcpmInfo adEcpmInfo = mSplashAd.getShowEcpm();
                if (adEcpmInfo == null) {
                    Log.d(logTag, "splash showEcpm is null,ruturn");
                    return;
                }
                String adNetworkPlatformName = adEcpmInfo.getAdNetworkPlatformName();
                Log.d(logTag, "adNetworkPlatformName:" + adNetworkPlatformName);
                Tracking.setAdShow(mapPlatformName(adNetworkPlatformName), AdConfig.GroMoreSplashAdUnitId, "");
            }

            // Clears the pending flag so the retry load does not show on its own, then reloads
            // after 10000 ms on the main-thread Handler.
            @Override
            public void onAdShowFail(AdError adError) {
                Log.d(logTag, "onAdShowFail:" + adError.toString());
                isSplashShowPending = false;
                mainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadSplashAd();
                    }
                }, 10000);
            }

            // Skip and dismiss both go through hideSplashAd, which removes the container and may
            // preload the next splash.
            @Override
            public void onAdSkip() {
                Log.d(logTag, "");
                hideSplashAd();
            }

            @Override
            public void onAdDismiss() {
                Log.d(logTag, "onAdDismiss");
                hideSplashAd();

            }

            @Override
            public void onAdClicked() {
                Log.d(logTag, "onAdClicked");
            }
        });
        GMAdSlotSplash adSlotSplash = new GMAdSlotSplash.Builder()
                .setImageAdSize(getScreenWidth(activity), getScreenHeight(activity))
                .setTimeOut(4000)
                .setSplashButtonType(1)
                .setDownloadType(1)
                .build();

        mSplashAd.loadAd(adSlotSplash, new GMSplashAdLoadCallback() {
            @Override
            public void onSplashAdLoadSuccess() {
                if (mSplashAd != null) {
                    // A show requested while the load was running happens here: a new transparent,
                    // full-screen container is added to the root and the ad is shown in it.
                    if (isSplashShowPending) {
                        splashContainer = new FrameLayout(activity);
                        splashContainer.setBackgroundColor(Color.TRANSPARENT);
                        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                                FrameLayout.LayoutParams.MATCH_PARENT,
                                FrameLayout.LayoutParams.MATCH_PARENT);
                        addAdView(activity, splashContainer, params);
                        //展示开屏广告
                        mSplashAd.showAd(splashContainer);
                    }

                    Log.e(logTag, "adNetworkPlatformId: " + mSplashAd.getAdNetworkPlatformId() + "" + mSplashAd.getAdNetworkRitId() + "" + mSplashAd.getPreEcpm());

                    if (mSplashAd != null) {
                        Log.d(logTag, "ad load infos: " + mSplashAd.getAdLoadInfoList());
                    }

                }
                Log.e(logTag, "load splash ad success ");
                // The ad counts as loaded even when it was just shown above.
                isSplashLoaded = true;
            }

            //开屏广告加载失败回调
            @Override
            public void onSplashAdLoadFail(AdError adError) {
                Log.e(logTag, adError.toString());
                if (mSplashAd != null) {
                    Log.d(logTag, "ad load infos: " + mSplashAd.getAdLoadInfoList());
                }

                hideSplashAd();
            }

            @Override
            public void onAdLoadTimeout() {
                Log.i(logTag, "开屏广告加载超时.......");
                if (mSplashAd != null) {
                    Log.d(logTag, "ad load infos: " + mSplashAd.getAdLoadInfoList());
                }
                hideSplashAd();
            }
        });
    }


    /**
     * Destroys each ad object that is held, skipping null ones. References, containers and flags
     * are left unchanged. Only the current feedAd is destroyed, not the other entries of
     * feedAdList.
     */
    public void onDestroy(Context context) {
        Log.i(logTag, "onDestroy");
        if (mGMFullVideoAd != null) {
            mGMFullVideoAd.destroy();
        }
        if (mBannerAd != null) {
            mBannerAd.destroy();
        }
        if (feedAd != null) {
            feedAd.destroy();
        }
        if (rewardAd != null) {
            rewardAd.destroy();
        }
        if (mGMInterstitialFullAd != null) {
            mGMInterstitialFullAd.destroy();
        }
        if (mSplashAd != null) {
            mSplashAd.destroy();
        }
    }

    /**
     * Removes the view from the content frame only. A view whose parent is somewhere else, such as
     * the native container still inside its template, stays where it is.
     */
    public void removeAdView(final Activity act, final View view) {
        if (act != null && view != null) {
            activity = act;
            act.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    FrameLayout rootLayout = getRootLayout(act);
                    if (rootLayout == null) {
                        return;
                    }
                    rootLayout.removeView(view);
                }
            });
        }
    }

    /**
     * Passes the channel to the mediation SDK as user-segment info.
     */
    public void setChannel(String channel) {
        GMConfigUserInfoForSegment segment = new GMConfigUserInfoForSegment();
        segment.setChannel(channel);
        GMMediationAdSdk.setUserInfoForSegment(segment);
    }

    //show
    public void showBannerAd() {
        Log.i(logTag, "showBannerAd:");
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Marks a show so that the next hideBannerAd reloads the banner.
                isBannerShowPending = true;
                // The container may still be attached from an earlier show; detaching it first
                // avoids adding a view that already has a parent.
                removeFromParent(bannerContainer);

                // The width is only logged; the banner is placed with WRAP_CONTENT at the bottom
                // centre, 10dp above the edge.
                int appWidth = activity.getWindowManager().getDefaultDisplay().getWidth();
                Log.i(logTag, "width:" + appWidth);

                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                params.bottomMargin = dpToPx(activity, 10);
                addAdView(activity, bannerContainer, params);
            }
        });
    }

    public void showIconGameAd() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    /**
     * When no ready interstitial exists, this only starts a load, so the caller must call again
     * after onInterstitialAdLoaded. While a rewarded ad is on screen, a ready ad is not shown.
     */
    public void showInterstitialFullAd(final String arg) {
        Log.e(logTag, "showInterstitialFullAd");
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mGMInterstitialFullAd != null && mGMInterstitialFullAd.isReady()) {

                    if (canShowInterstitial) {
                        // Cleared before showing; it is restored by the close or show-failure
                        // callback.
                        canShowVideoInterstitial = false;
                        mGMInterstitialFullAd.showAd(activity);
                    } else {
                        Log.e(logTag, "");
                    }
                } else {
                    loadInterstitialFullAd();
                }
            }
        });
    }

    /**
     * When no native ad has loaded, this starts a load and returns. The caller must call again
     * after onNativeAdLoaded.
     */
    public void showNativeAd() {
        Log.i(logTag, "showNativeAd");

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (feedAd == null) {
                    loadNativeAd();
                    return;
                }
                // Set before rendering, so hideNativeAd reloads even if rendering later fails.
                isNativeShowPending = true;
                // When the ad offers a dislike option, choosing a reason hides the ad through
                // hideNativeAd, which may also reload.
                if (feedAd.hasDislike()) {
                    feedAd.setDislikeCallback(activity, new GMDislikeCallback() {
                        @Override
                        public void onSelected(int position, String value) {
                            Log.d(logTag, "" + value);
                            hideNativeAd();
                        }

                        @Override
                        public void onCancel() {
                            Log.d(logTag, "");
                        }

                        @Override
                        public void onRefuse() {
                            Log.d(logTag, "dislike onRefuse");
                        }

                        @Override
                        public void onShow() {
                            Log.d(logTag, "dislike onShow");
                        }

                    });
                }
                // 渲染监听
                feedAd.setNativeAdListener(new GMNativeExpressAdListener() {
                    @Override
                    public void onRenderSuccess(float width, float height) {
                        Log.d(logTag, "onRenderSuccess");

                        if (null != nativeContainer) {
                            Log.d(logTag, "nativeAdFrame != null");
                            // 获取原生模板view
                            View expressView = feedAd.getExpressView();
                            // Adopts the layout constants only when the SDK reports a render size
                            // equal to MATCH_PARENT by WRAP_CONTENT; other sizes leave the
                            // computed pixel values in place.
                            if (width == FrameLayout.LayoutParams.MATCH_PARENT && height == FrameLayout.LayoutParams.WRAP_CONTENT) {
                                nativeWidth = FrameLayout.LayoutParams.MATCH_PARENT;
                                nativeHeight = FrameLayout.LayoutParams.WRAP_CONTENT;
                            }
                            if (null != expressView) {
                                Log.d(logTag, "video != null");
                                // The express view and the container are both detached first. The
                                // container may still sit inside the template from initAdSdk or in
                                // the root from an earlier show.
                                removeFromParent(expressView);

                                removeFromParent(nativeContainer);
                                nativeContainer.removeAllViews();

                                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                                        FrameLayout.LayoutParams.WRAP_CONTENT,
                                        FrameLayout.LayoutParams.WRAP_CONTENT);
                                params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                                nativeContainer.setBackgroundColor(Color.WHITE);
                                nativeContainer.setLayoutParams(params);
                                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                                        FrameLayout.LayoutParams.WRAP_CONTENT,
                                        FrameLayout.LayoutParams.WRAP_CONTENT
                                );

                                nativeContainer.addView(expressView, layoutParams);
                                // The container is re-added directly to the content root at the
                                // bottom centre, on a white background.
                                addAdView(activity, nativeContainer, params);
                            }
                        }
                    }

                    @Override
                    public void onAdShow() {
                        Log.d(logTag, "");
                        // Clears the loaded flag once the ad is actually shown, marking this
                        // native ad as used.
                        isLoadNative = false;

                        GMAdEcpmInfo adEcpmInfo = feedAd.getShowEcpm();
                        if (adEcpmInfo == null) {
                            Log.d(logTag, "native showEcpm is null,ruturn");
                            return;
                        }
                        String adNetworkPlatformName = adEcpmInfo.getAdNetworkPlatformName();
                        Log.d(logTag, "adNetworkPlatformName:" + adNetworkPlatformName);
                        Tracking.setAdShow(mapPlatformName(adNetworkPlatformName), AdConfig.GroMoreNativeAdUnitId, "");
                    }

                    @Override
                    public void onAdClick() {

                        Log.d(logTag, "");
                    }

                    @Override
                    public void onRenderFail(View view, String msg, int code) {
                        Log.d(logTag, "onRenderFail   code=" + code + ",msg=" + msg);
                        // A render failure is reported through the same listener callback as a
                        // load failure, using the render error code.
                        adListener.onNativeAdFailed("" + code);
                    }

                });
                //调用render方法开始进行广告渲染
                feedAd.render();
            }
        });
    }

    /**
     * Three outcomes: cached and ready shows the ad; cached but not ready reports "-1000" and
     * clears the flag; not cached starts a load with userId, after which the caller must call
     * again once onRewardedLoaded fires.
     */
    public void showRewardAd(String userId) {
        Log.i(logTag, "showRewardAd");
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isRewardCached) {
                    Log.i(logTag, "showRewardAd: 已加载");
                    if (rewardAd.isReady()) {
                        Log.i(logTag, "showRewardAd: 展示");
                        // Blocks interstitial shows while the rewarded ad is on screen;
                        // onRewardedAdClosed restores both flags.
                        canShowInterstitial = false;
                        canShowVideoInterstitial = false;
                        //设置点击次数
                        rewardClickCount = 0;
                        rewardAd.setRewardAdListener(rewardListener);
                        rewardAd.showRewardAd(activity);
                    } else {
                        isRewardCached = false;
                        adListener.onRewardAdFailedToShow("-1000");
                    }
                } else {
                    Log.i(logTag, "");
                    loadRewardAd(userId);
                }
            }
        });
    }

    /**
     * The pending flag is set before the loaded check, so a load that is still running will show
     * the ad in onSplashAdLoadSuccess. If nothing has loaded, a new load starts, and its success
     * shows the ad because the flag is set.
     */
    public void showSplashAd() {
        Log.i(logTag, "showSplashAd");
        isSplashShowPending = true;
        if (isSplashLoaded) {
            // A new transparent, full-screen container is made for each show; hideSplashAd removes
            // the current one from the root.
            splashContainer = new FrameLayout(activity);
            splashContainer.setBackgroundColor(Color.TRANSPARENT);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT);
            addAdView(activity, splashContainer, params);
            //展示开屏广告
            mSplashAd.showAd(splashContainer);
        } else {
            loadSplashAd();
        }
    }

}
