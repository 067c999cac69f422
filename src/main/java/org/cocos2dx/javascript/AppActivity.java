/*
 * Hosts the Cocos2d-x game as an Android activity and bridges its script side to native login,
 * advertising, analytics and image sharing. The script calls the public static methods such as
 * loadRewardAd, loadBannerAd, trackingPoint and login, and answers flow back through callTsAd,
 * callTsLogin and the other callTs helpers, which evaluate JavaScript on the GL thread. Static
 * open* flags record which ad kind is on screen: canShowAd reads them to decide whether another ad
 * may open, and adListener clears them on close and retries failed reward loads. onCreate must run
 * first, because it sets mActivity and, through initSdk, mainInstance, which most static methods
 * dereference. A login goes from the SDK callback onLoginResult through loginVerify, a signed HTTP
 * post on a pool thread, and ends in callTsLogin.
 */
package org.cocos2dx.javascript;

import android.app.ActivityManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import cn.shuzilm.core.Listener;
import cn.shuzilm.core.Main;

import com.ishumei.smantifraud.SmAntiFraud;
import com.beldaza.MainApplication;
import com.beldaza.ProtocolWebViewActivity;
import com.beldaza.ZqgameSdkListener;
import com.beldaza.h5.AdConfig;
import com.beldaza.h5.AdListener;
import com.beldaza.h5.AdManager;
import com.beldaza.h5.ClipBoardUtil;
import com.beldaza.h5.GameApplication;
import com.beldaza.h5.ThirdAnalysisUtils;
import com.beldaza.h5.WeChatShareUtil;
import com.beldaza.report.ReportManager;
import com.beldaza.utils.DeviceUtils;
import com.beldaza.utils.HttpUtils;
import com.beldaza.utils.LogUtils;
import com.beldaza.utils.MD5Utils;
import com.beldaza.utils.ThreadPoolManager;
import com.bytedance.applog.AppLog;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.reyun.tracking.sdk.Tracking;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.URLEncoder;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeMap;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts both as the game activity and as the ZqgameSdkListener that initSdk passes to
 * MainApplication.initSdk, so init, login, logout, account-change, pay and exit results from that
 * SDK arrive in the on...Result methods below.
 */
public class AppActivity extends Cocos2dxActivity  implements ZqgameSdkListener {
    private static final String TAG = "AppActivity";
    /**
     * Set when the script asks for a banner before one has loaded; onBannerAdLoaded then shows it
     * once and clears the flag.
     */
    private static boolean isShowBanner;
    /**
     * The SDK login fills this and userId, loginVerify then overwrites both with the server's
     * session and openid, and onLogoutResult clears both to null.
     */
    private static String sessionId;
    private static String userId;
    /**
     * Each open* flag marks an ad kind as on screen. canShowAd reads them to rank ad kinds, and
     * the matching close callback in adListener sets each one back to false.
     */
    private static boolean openSplash;
    private static boolean openInterstitial;
    private static boolean openNative;
    private static boolean openReward;
    private static boolean openBanner;
    private String mAccId;
    /**
     * Static handle set in onCreate. The static bridge methods use it for context, preferences and
     * runOnGLThread, so none of them may run before onCreate has set it.
     */
    public static AppActivity mActivity;
    private static MainApplication mainInstance;
    private static IWXAPI api;
    /**
     * Width and height, in pixels, of the scaled thumbnail attached to a WeChat image share.
     */
    private static final int THUMB_SIZE = 150;
    /**
     * Read by onRewardedLoaded: when true, the reward ad is shown as soon as it finishes loading,
     * and the flag is then cleared.
     */
    private static boolean isShowReward;
    private static String rewardData;
    private static boolean isGetDevice;
    private String loginVerifyUrl;
    private String lastGameUrl;
    /**
     * Opened in initData from the "ad_code" preferences. loadBannerAd reads its "user_type" entry
     * to decide whether to preload a banner after hiding one.
     */
    private static SharedPreferences adsp;
    /**
     * Maps each unique device id to a session id the first time a login event is tracked, so
     * trackingPoint can tell a first registration from later logins on the same device.
     */
    private static SharedPreferences loginsp;
    /**
     * Empty until initSdk copies GameApplication.oaid or the methodOnSupport callback fills it.
     * getAndroidId, getUniqueDeviceId and the login and device-info payloads all read it.
     */
    private static String oaid = "";
    /**
     * Created with the looper of the thread that builds the activity. It delays the reward result
     * and schedules the 10-second reward reload retries.
     */
    private Handler handler = new Handler();
    /**
     * True while a reward ad load is in flight. loadRewardAd answers errCode -1000 while it is
     * set, and onRewardedLoaded or either reward failure callback clears it.
     */
    private static boolean isLoadingReward;
    /**
     * Read from the "TouTiaoType" preferences, defaulting to true. It gates initToutiao and the
     * AppLog resume and pause calls.
     */
    private boolean isUp = false;
    private String baseUrl = "https://uni.notice.example/";
    /**
     * faceurl and nickname come from the login verification response and appName from the app
     * label. shareImgToWechat draws all three into the shared image.
     */
    private static String faceurl, nickname, appName;
    /**
     * Set for 10 seconds after a reward ad fails to load or show. While it is set, loadRewardAd
     * answers errCode -1000 at once, without touching the ad SDK.
     */
    private static boolean isLoadRewardErr;
    private String platformId;
    /**
     * Armed when a full-screen interstitial is requested before it is ready.
     * onInterstitialAdLoaded then tries to show it once and clears the flag either way.
     */
    private static boolean isShowInterstitial;
    private static boolean isShowNative;
    /**
     * Id of the inviting player, taken from the launch intent's "playid" extra or from a link on
     * the clipboard. It is sent to the script inside the successful login result.
     */
    private String sharePlayerId = "";
    /**
     * Channel ad code set by setAdCode. reportAppletLogin prefers it over AdConfig.AdCode whenever
     * it is non-empty.
     */
    private static String cpsAdCode = "";
    /**
     * Each of these five flags lets one kind of reward download event reach the script. It then
     * stays false until startTimer restores it reportTimes seconds later, so repeats of the same
     * kind inside that window are logged but not forwarded.
     */
    private boolean isVideoClicked = true;
    private boolean isDownloadPause = true;
    private boolean isDownloadFinish = true;
    private boolean isInstalled = true;
    private boolean isDownloadFail = true;
    /**
     * Seconds the download-event gates stay closed. The default is 45, and initConfig overrides it
     * with the ReportingIntervalLength property when that is set.
     */
    private int reportTimes = 45;
    private static boolean isShowVideoInterstitial;

    /**
     * 广告回调
     */
    private AdListener adListener = new AdListener() {
        @Override
        public void onSplashAdClosed() {
            // Clearing the flag lets canShowAd admit native and banner ads again, which an open
            // splash refuses.
            openSplash = false;
        }

        @Override
        public void onInterstitialAdClosed() {
            openInterstitial = false;
        }

        @Override
        public void onNativeAdClosed() {
            openNative = false;
        }

        @Override
        public void onRewardAdClosed(final String reward) {
            // openReward is cleared first, so interstitial, splash, native and banner requests are
            // admitted again while the delayed result is still pending.
            openReward = false;
            // The reward payload reaches the script through callTsAd only 500 ms later on handler,
            // followed by the rewardCheck event.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    callTsAd(reward);
                    setShuMengEvent("rewardCheck","");
                }
            },500);
            // Starts loading the next reward ad right away and marks isLoadingReward, so
            // loadRewardAd answers -1000 until onRewardedLoaded clears the flag.
            AdManager.getAdManager().loadRewardAd(getUniqueDeviceId());
            isLoadingReward = true;
        }

        @Override
        public void onRewardShow(String reward) {
            // Each reward impression is tracked as the ad_display event, which trackingPoint also
            // forwards to reportAppletLogin.
            trackingPoint("ad_display","","");
        }

        @Override
        public void onBannerAdClosed() {
            openBanner = false;
        }

        @Override
        public void onInterstitialAdLoaded() {
            // A show request armed by loadInterstitialFullAd is honoured only here. canShowAd
            // still refuses it while a reward ad is open, and the arm flag is cleared on both
            // paths, so a refused request is not retried.
            if (isShowInterstitial) {
                if(!canShowAd("interstitial")){
                    Log.e(TAG, "拒绝打开插屏");
                    isShowInterstitial = false;
                    return;
                }
                openInterstitial = true;
                AdManager.getAdManager().showInterstitialFullAd("");
                isShowInterstitial = false;
            }
        }

        @Override
        public void onInterstitialAdFailed(String error) {
            openInterstitial = false;
        }

        @Override
        public void onNativeAdLoaded() {
            if (isShowNative) {
                AdManager.getAdManager().showNativeAd();
                isShowNative = false;
            }
        }

        @Override
        public void onBannerAdLoaded() {
            // Shows a banner that loadBannerAd requested before it had loaded. canShowAd is not
            // asked again here, since loadBannerAd already checked it before arming.
            if (isShowBanner) {
                AdManager.getAdManager().showBannerAd();
                isShowBanner = false;
            }
        }

        @Override
        public void onRewardedLoaded() {
            // Clearing isLoadingReward lets the script's next loadRewardAd call show this ad
            // instead of answering -1000.
            isLoadingReward = false;
            if (isShowReward) {
                AdManager.getAdManager().showRewardAd(getUniqueDeviceId());
                isShowReward = false;
            }
        }

        @Override
        public void onRewardAdFailedToLoad(String error) {
            Log.d(TAG, "onRewardAdFailedToLoad:" + error);
            // isLoadRewardErr blocks loadRewardAd for the next 10 seconds. The posted task then
            // clears it, marks a load as in flight and requests a new reward ad.
            isLoadingReward = false;
            isLoadRewardErr = true;
            openReward = false;
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    isShowReward = false;
                    isLoadRewardErr = false;
                    isLoadingReward = true;
                    AdManager.getAdManager().loadRewardAd(getUniqueDeviceId());
                }
            }, 10000);
            // The script gets {"status":false,"errCode":error} through the same AndroidToTs_ad
            // handler that receives successful rewards.
            JSONObject json = new JSONObject();
            try {
                json.put("status", false);
                json.put("errCode", error);
            }
            catch (JSONException e) {
                e.printStackTrace();
            }
            callTsAd(json.toString());
        }

        @Override
        public void onRewardAdFailedToShow(String error) {
            // Recovers the same way as a load failure: report the error to the script, block
            // reward requests for 10 seconds, then reload.
            JSONObject json = new JSONObject();
            try {
                json.put("status", false);
                json.put("errCode", error);
            }
            catch (JSONException e) {
                e.printStackTrace();
            }
            callTsAd(json.toString());
            isLoadingReward = false;
            isLoadRewardErr = true;
            openReward = false;
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    isShowReward = false;
                    isLoadRewardErr = false;
                    isLoadingReward = true;
                    AdManager.getAdManager().loadRewardAd(getUniqueDeviceId());
                }
            }, 10000);
        }

        @Override
        public void onRewardClicked(final String adInfo) {
            Log.d(TAG, "onRewardClicked:" + adInfo);

            // Only the first click in each reportTimes window is forwarded to
            // AndroidToTs_ad_download. Later clicks are logged, then dropped until
            // startTimer("clicked") reopens the gate.
            if (isVideoClicked) {
                isVideoClicked = false;
                callTsAdDownload(adInfo);
                startTimer("clicked");
            }
        }

        @Override
        public void onRewardDownloadPause(final String adInfo) {
            Log.d(TAG, "onRewardDownloadPause:" + adInfo);

            // Same one-per-window gate as clicks, but with its own flag, so a pause does not block
            // finish, install or failure events.
            if (isDownloadPause) {
                isDownloadPause = false;
                callTsAdDownload(adInfo);
                startTimer("pause");
            }
        }

        @Override
        public void onRewardDownloadFinish(final String adInfo) {
            Log.d(TAG, "onRewardDownloadFinish:" + adInfo);
            if (isDownloadFinish) {
                isDownloadFinish = false;
                callTsAdDownload(adInfo);
                startTimer("finish");
            }
        }

        @Override
        public void onRewardInstalled(final String adInfo) {
            Log.d(TAG, "onRewardInstalled:" + adInfo);

            if (isInstalled) {
                isInstalled = false;
                callTsAdDownload(adInfo);
                startTimer("installed");
            }
        }

        @Override
        public void onRewardDownloadFail(final String adInfo) {
            Log.d(TAG, "onRewardDownloadFail:" + adInfo);
            if (isDownloadFail) {
                isDownloadFail = false;
                callTsAdDownload(adInfo);
                startTimer("fail");
            }
        }
    };

    /**
     * Reopens the gate named by tag after reportTimes seconds; with reportTimes 45, the task first
     * runs 45000 ms after scheduling. It is scheduled to repeat every 1000 ms, but it cancels its
     * own Timer on that first run, so it runs once. An unrecognised tag changes no flag.
     */
    private void startTimer(final String tag) {
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                switch (tag) {
                    case "clicked":
                        isVideoClicked = true;
                        break;
                    case "pause":
                        isDownloadPause = true;
                        break;
                    case "finish":
                        isDownloadFinish = true;
                        break;
                    case "installed":
                        isInstalled = true;
                        break;
                    case "fail":
                        isDownloadFail = true;
                        break;
                }
                timer.cancel();
            }
        }, reportTimes * 1000, 1000);
    }

    /**
     * Shows the splash ad unless canShowAd finds a reward or interstitial ad open. openSplash is
     * set before the show, so native and banner requests are refused meanwhile.
     */
    public static void AppReback_TimeOut(final String adCode) {
        if(!canShowAd("splash")){
            Log.e(TAG, "拒绝打开开屏");
            return;
        }
        openSplash = true;
        AdManager.getAdManager().showSplashAd();
    }

    /**
     * Schedules loadInterstitialAd("true") immediately and then every 20000 ms, on the Timer's own
     * background thread.
     */
    private static void autoShowInterstitialAd() {
        Log.d(TAG, "自动加载插屏");
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                loadInterstitialAd("true");
            }
        }, 0, 20000);
    }

    /**
     * Runs last in onCreate because it uses mainInstance, which initSdk sets, and mActivity. A
     * "playid" intent extra becomes sharePlayerId; when it is absent, onResume tries the clipboard
     * instead.
     */
    private void initData() {
        // labelRes is the resource id of the application label, and getString resolves it to the
        // displayed app name.
        appName = getString(getApplicationInfo().labelRes);
        Log.d(TAG, "appname:" + appName);
        mainInstance.getPlatformId();
        Intent intent = getIntent();
        if (intent.hasExtra("playid")) {
            sharePlayerId = intent.getStringExtra("playid");
        }
        adsp = mActivity.getSharedPreferences("ad_code", MODE_PRIVATE);
    }

    private void initSdk() {
        // The reflective OAID lookup runs only when GameApplication has no OAID yet; otherwise its
        // value is reused.
        if (TextUtils.isEmpty(GameApplication.oaid)) {
            getOAID();
        } else {
            oaid = GameApplication.oaid;
            Log.d(TAG, "oa:" + oaid);
        }
        SharedPreferences sp = getSharedPreferences("protocol_sp", MODE_PRIVATE);
        // Stores SP_PROTOCOL_KEY = 1 with a synchronous commit every time the root activity is
        // created.
        sp.edit().putInt("SP_PROTOCOL_KEY", 1).commit();
        sp = getSharedPreferences("TouTiaoType", MODE_PRIVATE);
        isUp = sp.getBoolean("isUp", true);
        // mainInstance must be assigned here, before initData and the lifecycle callbacks such as
        // onResume dereference it.
        mainInstance = MainApplication.getInstance();
        mainInstance.initSdk(this, this);
        // From here on, adListener receives every ad event, and the AdManager singleton is used by
        // all the static ad methods.
        AdManager.getAdManager().initAdSdk(this, adListener);
        loginsp = getSharedPreferences("loginsp", MODE_PRIVATE);
        String wxAppId = MainApplication.getInstance().getPropertiesByKey("WxAppId");
        api = WXAPIFactory.createWXAPI(this, wxAppId, false);

        // The Umeng app key comes from the properties, and AdConfig.AdCode is passed as the
        // channel argument.
        UMConfigure.init(this, MainApplication.getInstance().getPropertiesByKey("UmengAppKey"), AdConfig.AdCode, UMConfigure.DEVICE_TYPE_PHONE, "");
    }

    @Override
    public Cocos2dxGLSurfaceView onCreateView() {
        Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
        // TestCpp should create stencil buffer
        glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);
        SDKWrapper.getInstance().setGLSurfaceView(glSurfaceView,this);
        return glSurfaceView;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A non-root instance returns here without setting mActivity or starting any SDK.
        // onDestroy skips teardown on the same check.
        if (!isTaskRoot()) {
            return;
        }
        SDKWrapper.getInstance().init(this);
        // mActivity must be set before initData, which opens the ad_code preferences through it,
        // and before any static bridge call can arrive.
        mActivity = this;
        initConfig();
        // openPermission runs before initSdk, so initReyun and initToutiao can start before the
        // game SDK and the ad SDK are initialised.
        openPermission();
        initSdk();
        initData();
    }

    /**
     * An empty or missing property keeps the default of 45 seconds. A non-numeric value makes
     * Integer.parseInt throw NumberFormatException out of onCreate.
     */
    private void initConfig() {
        Log.d(TAG, "" + AdConfig.getAdConfigString());
        String interval = MainApplication.getInstance().getPropertiesByKey("ReportingIntervalLength");
        if (!TextUtils.isEmpty(interval)) {
            reportTimes = Integer.parseInt(interval);
        }
    }

    private void openPermission() {
        SharedPreferences sp = getSharedPreferences("protocol_h5_sp", MODE_PRIVATE);
        int sp_key = sp.getInt("SP_H5_PROTOCOL_KEY", 0);
        sp = getSharedPreferences("TouTiaoType", MODE_PRIVATE);
        isUp = sp.getBoolean("isUp", true);
        // When the H5 protocol flag is 1, READ_PHONE_STATE is requested first. initReyun and the
        // isUp-gated initToutiao then run after the answer, whether it is granted or denied; when
        // the flag is not 1, they run at once.
        if (sp_key == 1) {
            XXPermissions.with(this)
                    .permission("android.permission.READ_PHONE_STATE")
                    .request(new OnPermissionCallback() {
                        @Override
                        public void onGranted(List<String> granted, boolean all) {
                            String str = all ? "获取权限成功" : "获取权限成功，部分权限未正常授予";
                            Log.d(TAG, str);
                            initReyun();
                            if (isUp){
                                initToutiao();
                            }

                        }

                        @Override
                        public void onDenied(List<String> denied, boolean never) {
                            String str = never ? "被永久拒绝授权，请手动授予权限" : "获取权限失败";
                            Log.d(TAG, str);
                            initReyun();
                            if (isUp){
                                initToutiao();
                            }
                        }
                    });
        } else {
            initReyun();
            if (isUp){
                initToutiao();
            }
        }
    }

    /**
     * Posts to the UI thread, so pool, Timer and GL threads can call it. It needs mActivity to be
     * set.
     */
    private static void showToast(final String msg) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(mActivity, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected void onResume() {
        Log.d(TAG, "onResume");
        super.onResume();
        SDKWrapper.getInstance().onResume();
        mainInstance.onResume();
        if(isUp){
            AppLog.onResume(this);
        }
        // The clipboard is read only while no inviter id is known, whether from the launch intent
        // or from an earlier clipboard read.
        if (TextUtils.isEmpty(sharePlayerId)) {
            getClipboardData();
        }
    }

    @Override
    protected void onPause() {
        Log.d(TAG, "onPause");
        super.onPause();
        SDKWrapper.getInstance().onPause();
        mainInstance.onPause();
        if(isUp){
            AppLog.onPause(this);
        }
    }

    @Override
    protected void onDestroy() {
        Log.d(TAG, "onDestroy");
        super.onDestroy();
        // Teardown runs after super.onDestroy and only for the task root, matching the early
        // return in onCreate.
        if (!isTaskRoot()) {
            return;
        }
        SDKWrapper.getInstance().onDestroy();
        AdManager.getAdManager().onDestroy(mActivity);
        mainInstance.onDestroy();
    }

    @Override
    public void onBackPressed() {
        Log.d(TAG, "onBackPressed");
        SDKWrapper.getInstance().onBackPressed();
        super.onBackPressed();

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        SDKWrapper.getInstance().onConfigurationChanged(newConfig);
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        Log.d(TAG, "onNewIntent");
        super.onNewIntent(intent);
        SDKWrapper.getInstance().onNewIntent(intent);
        mainInstance.onNewIntent(intent);
        // When brought forward with FLAG_ACTIVITY_REORDER_TO_FRONT while not the task root, it
        // asks ActivityManager to move this task to the front with MOVE_TASK_WITH_HOME. This
        // happens only on KitKat and later.
        if((intent.getFlags() & Intent.FLAG_ACTIVITY_REORDER_TO_FRONT) > 0){
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                if (!isTaskRoot()) {
                    ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
                    manager.moveTaskToFront(getTaskId(), ActivityManager.MOVE_TASK_WITH_HOME);
                }
            }
        }
    }

    @Override
    protected void onRestart() {
        Log.d(TAG, "onRestart");
        super.onRestart();
        SDKWrapper.getInstance().onRestart();
        mainInstance.onRestart();
    }

    @Override
    protected void onStop() {
        Log.d(TAG, "onStop");
        super.onStop();
        SDKWrapper.getInstance().onStop();
        mainInstance.onStop();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        SDKWrapper.getInstance().onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        SDKWrapper.getInstance().onRestoreInstanceState(savedInstanceState);
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onResult(String msg) {
        Log.i(TAG, "onResult:" + msg);
    }

    /**
     * Parses the init result but only logs its code. A message that is not JSON is caught and its
     * stack trace printed.
     */
    @Override
    public void onInitComplete(String msg) {
        JSONObject json = null;
        LogUtils.d(TAG, "onInitComplete:" + msg);
        try {
            json = new JSONObject(msg);
            int code = json.optInt("code");
            LogUtils.i(TAG, "onInitComplete:" + code);
            json.optString("msg");
            if (1 == code) {

                LogUtils.i(TAG, "onInitComplete1:" + code);

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The "Ext" field is itself a JSON string, and its "status" must read 4 for success. Success
     * stores the SDK user and session and hands over to loginVerify; any other status sends the
     * cancel result to the script.
     */
    @Override
    public void onLoginResult(String msg) {
        LogUtils.d(TAG, "onLoginResult:" + msg);
        try {
            JSONObject json = new JSONObject(msg);
            String ext = json.optString("Ext");
            JSONObject extJson = new JSONObject(ext);
            int status = Integer.parseInt(extJson.getString("status"));
            if (4 == status) {
                userId = json.optString("UserId");
                sessionId = json.optString("SessionId");
                platformId = mainInstance.getPlatformId();
                mainInstance.getIsAntiAddiction();
                loginVerify();
            } else {
                LogUtils.i(TAG, "登录失败:");
                callTsLoginCancel();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    @Override
    public void onExitAppResult(){
        // The SDK toolbar is removed before the activity finishes.
        mainInstance.destroyToolBar();
        finish();
    }
    @Override
    public void onLogoutResult(String msg) {
        LogUtils.d(TAG, "onLogoutResult:" + msg);
        // Clears the user, the session and lastGameUrl on the UI thread. No message goes to the
        // script.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                userId = null;
                sessionId = null;
                lastGameUrl = null;
            }
        });
    }

    @Override
    public void onPayResult(String msg) {
        LogUtils.d(TAG, "onPayResult:" + msg);
    }

    @Override
    public void onChangeAccountResult(final String msg) {
        LogUtils.d(TAG, "onChangeAccountResult:" + msg);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject json = new JSONObject(msg);
                    String ext = json.optString("Ext");
                    JSONObject extJson = new JSONObject(ext);
                    int status = Integer.parseInt(extJson.getString("status"));
                    if (12 == status) {
                        userId = json.optString("UserId");
                        sessionId = json.optString("SessionId");
                        platformId = mainInstance.getPlatformId();
                        mainInstance.getIsAntiAddiction();
                    } else {
                        LogUtils.i(TAG, "吊不起:");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });

    }
    /**
     * Runs on the thread pool because HttpUtils.post blocks. On status 200, the server's openid,
     * unionid, session, faceurl and nickname replace the SDK values, a reward preload starts, and
     * the login JSON goes to the script. Any other status or any exception ends in
     * callTsLoginCancel.
     */
    private void loginVerify()
    {
        ThreadPoolManager.getInstance().execute(new Runnable() {

            @Override
            public void run() {
                try {
                    // A TreeMap keeps the parameters sorted by key, which getSign relies on to
                    // build its signed text in a fixed order.
                    TreeMap<String, String> params = new TreeMap<>();
                    params.put("account", userId);
                    params.put("session", sessionId);
                    params.put("ext", MainApplication.getInstance().getPlatformId());
                    String sign = getSign(params);
                    params.put("sign", sign);
                    // The signature is computed over the raw session value, and only afterwards is
                    // "session" replaced with its URL-encoded form for the request.
                    params.put("session", getUrlEncodeUTF8(sessionId));
                    // The URL is baseUrl followed by the SAppId property, the platform id and
                    // login_request, joined by "/". With SAppId 12 and platform 3, it ends in
                    // "12/3/login_request".
                    loginVerifyUrl = baseUrl + MainApplication.getInstance().getPropertiesByKey("SAppId") + "/" + MainApplication.getInstance().getPlatformId() + "/login_request";
                    LogUtils.i(TAG, "loginVerifyUrl:" + loginVerifyUrl);
                    LogUtils.i(TAG, "param:" + getQuery(params));
                    String resultBody = HttpUtils.post(loginVerifyUrl, params);
                    LogUtils.i(TAG, "resultBody:" + resultBody);

                    JSONObject jSONObject = new JSONObject(resultBody);
                    // A missing status counts as 403, so only an explicit 200 is treated as
                    // success.
                    if (200 == jSONObject.optInt("status", 403)) {
                        LogUtils.i(TAG, "v succ");
                        JSONObject data = jSONObject.getJSONObject("data");
                        mAccId = data.optString("unionid");
                        userId = data.optString("openid");
                        sessionId = data.optString("session");
                        faceurl = data.optString("faceurl");
                        nickname = data.optString("nickname");
                        AdManager.getAdManager().loadRewardAd(getUniqueDeviceId());
                        isLoadingReward = true;
                        JSONObject resultJson = new JSONObject();
                        resultJson.put("uid", userId);
                        resultJson.put("openid", userId);
                        resultJson.put("unionid", mAccId);
                        resultJson.put("icon", faceurl);
                        resultJson.put("nickName", nickname);
                        resultJson.put("versionName", getVersionName());
                        resultJson.put("_oaid", oaid);
                        resultJson.put("device_id", getUniqueDeviceId());
                        resultJson.put("sharePlayerId", sharePlayerId);
                        resultJson.put("msg", "success");
                        callTsLogin(resultJson.toString());
                    } else {
                        // On failure, the server's data.msg is toasted (empty when absent) before
                        // the cancel result goes to the script.
                        JSONObject data = jSONObject.getJSONObject("data");
                        final String msg = data.optString("msg", "");
                        LogUtils.i(TAG, "v fail:" + msg);

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showToast("" + msg);
                            }
                        });
                        callTsLoginCancel();
                    }
                }
                catch (Exception e) {
                    e.printStackTrace();
                    LogUtils.i(TAG, "login error");
                    try {
                        callTsLoginCancel();
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Sends the script side a "cancel" login result with empty identity fields.
     */
    private static void callTsLoginCancel() throws JSONException {
        JSONObject resultJson = new JSONObject();
        resultJson.put("uid", "");
        resultJson.put("openid", "");
        resultJson.put("icon", "");
        resultJson.put("nickName", "");
        resultJson.put("versionName", getVersionName());
        resultJson.put("_oaid", oaid);
        resultJson.put("device_id", getUniqueDeviceId());
        resultJson.put("msg", "cancel");
        callTsLogin(resultJson.toString());
    }

    public String getSign(TreeMap<String, String> params) {
        StringBuilder signText = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            // Null or empty values are skipped in the signed text but stay in params. For example,
            // {account=u1, ext=, session=s9} signs "account=u1&session=s9" followed by the key.
            if (!TextUtils.isEmpty(entry.getValue())) {
                signText.append(entry.getKey()).append("=").append(entry.getValue()).append("&");
            }
        }
        String signString = signText.toString();
        // The trailing "&" is cut off and the SAppKey property is appended right after the last
        // value, with no separator. For example, {account=u1, ext=p7, session=s9} gives
        // "account=u1&ext=p7&session=s9" followed by the key, and that string is passed to
        // MD5Utils.md5.
        signString = signString.substring(0, signString.length() - 1) + MainApplication.getInstance().getPropertiesByKey("SAppKey");
        String md5 = MD5Utils.md5(signString);
        LogUtils.i(TAG, md5);
        return md5;
    }

    /**
     * Joins the entries as key=value pairs separated by "&", without URL encoding. Here it is used
     * only to log the login request.
     */
    private String getQuery(Map<String, String> params) {
        StringBuilder result = new StringBuilder();
        boolean first = true;
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (first)
                first = false;
            else
                result.append("&");

            result.append(entry.getKey());
            result.append("=");
            result.append(entry.getValue());
        }

        return result.toString();
    }

    /**
     * Handles every call on the IIdentifierListener proxy in the same way: it treats args[1] as
     * the identifier supplier, calls its getOAID reflectively and stores the result in oaid. Any
     * failure, such as fewer than two arguments, is only logged, and every call returns null.
     */
    public class methodOnSupport implements InvocationHandler {

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) {
            try {
                Method oaidMethodGet = args[1].getClass().getMethod("getOAID");
                oaid = (String) oaidMethodGet.invoke(args[1]);
                Log.d(TAG, "OnSupport: " + oaid);
            } catch (Exception e) {
                Log.e(TAG, "" + e.getMessage());
            }
            return null;
        }
    }

    /**
     * Works through reflection, so the com.bun.miitmdid classes are looked up only at run time. If
     * any of them is missing, the catch block logs the error and oaid stays unchanged.
     */
    public void getOAID() {
        try {
            Class iIdentifierListenerClass = Class.forName("com.bun.miitmdid.interfaces.IIdentifierListener");
            Object obj = Proxy.newProxyInstance(iIdentifierListenerClass.getClassLoader(), new Class<?>[]{iIdentifierListenerClass},
                    new methodOnSupport());
            long beforeTime = System.currentTimeMillis();
            Class idsHelperClass = Class.forName("com.bun.miitmdid.core.MdidSdkHelper");
            Method initSDK = idsHelperClass.getMethod("InitSdk", Context.class, boolean.class, iIdentifierListenerClass);
            // InitSdk is static, hence the null receiver. The identifier can arrive later through
            // methodOnSupport, so oaid may still be empty when this method returns.
            int ret = (int) initSDK.invoke(null, this, true, obj);
            long duration = System.currentTimeMillis() - beforeTime;
            Class<?> errorCodeClass = Class.forName("com.bun.miitmdid.core.ErrorCode");
            // The return code is compared with constants read from the library's ErrorCode class,
            // so their values need not be known here. A code that matches none of them is only
            // logged.
            if (ret == (int) errorCodeClass.getField("INIT_ERROR_DEVICE_NOSUPPORT").get(null)) {
                Log.e(TAG, "不支持的设备");
            } else if (ret == (int) errorCodeClass.getField("INIT_ERROR_LOAD_CONFIGFILE").get(null)) {
                Log.e(TAG, "加载配置文件失败");
            } else if (ret == (int) errorCodeClass.getField("INIT_ERROR_MANUFACTURER_NOSUPPORT").get(null)) {
                Log.e(TAG, "不支持的设备厂商");
            } else if (ret == (int) errorCodeClass.getField("INIT_ERROR_RESULT_DELAY").get(null)) {
                Log.e(TAG, "数据异步返回");
            } else if (ret == (int) errorCodeClass.getField("INIT_HELPER_CALL_ERROR").get(null)) {
                Log.e(TAG, "反射调用失败");
            }
            Log.d(TAG, "consume time:" + duration + "ms");
            Log.d(TAG, "return value: " + ret);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "" + e.getMessage());
        }
    }

    /**
     * Encodes with form-encoding rules, so "a b/c" becomes "a+b%2Fc". If
     * UnsupportedEncodingException is thrown, the input is returned unchanged.
     */
    public static String getUrlEncodeUTF8(String value) {
        try {
            value = URLEncoder.encode(value, "utf-8");
            LogUtils.i("HttpClientUtil", value + "");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * Copies the top-level keys of a JSON object into a HashMap, keeping nested objects as
     * JSONObject values. Invalid JSON returns null, which setUmengEvent treats like an empty map.
     */
    private static Map<String, Object> getMap(String jsonString) {
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            Iterator<String> keys = jsonObject.keys();
            String key;
            Map<String, Object> valueMap = new HashMap<>();
            while (keys.hasNext()) {
                key = keys.next();
                Object obj = jsonObject.get(key);
                valueMap.put(key, obj);
            }
            return valueMap;
        }
        catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Builds "funcName(params);", or "funcName();" when params is null, and queues it on the GL
     * thread that evaluates script. params is inserted as raw script text, so callers must pass
     * values that are already quoted.
     */
    public static void callJS(final String funcName, final String params) {
        mActivity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                String jsCode = null;
                if (params == null) {
                    jsCode = String.format("%s();", funcName);
                }
                else {
                    jsCode = String.format("%s(%s);", funcName, params);
                }
                Log.d(TAG, "callJS() jsCode:" + jsCode);
                Cocos2dxJavascriptJavaBridge.evalString(jsCode);
            }
        });
    }

    // Escapes a value for use inside a single-quoted JavaScript string literal
    private static String escapeJsString(String value) {
        if (value == null) {
            return null;
        }
        // Backslashes are doubled first, so the backslashes added by the later replacements are
        // not doubled again; for example, it's becomes it\'s.
        return value.replace("\\", "\\\\").replace("'", "\\'")
                .replace("\n", "\\n").replace("\r", "\\r");
    }

    /**
     * Wraps the escaped JSON in single quotes, so the window handler receives one string argument
     * that it must parse itself.
     */
    public static void callTsShuMeng(final String json) {
        mActivity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                String jsCode = "window['AndroidToTs_shumeng']('" + escapeJsString(json) + "')";
                Log.e(TAG, "callTsShuMeng() jsCode:" + jsCode);
                Cocos2dxJavascriptJavaBridge.evalString(jsCode);
            }
        });
    }

    /**
     * Same pattern as callTsShuMeng, aimed at the AndroidToTs_ad_download handler that the reward
     * download gates feed.
     */
    public static void callTsAdDownload(final String json) {
        mActivity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                String jsCode = "window['AndroidToTs_ad_download']('" + escapeJsString(json) + "')";
                Log.e(TAG, "callTsAdDownload() jsCode:" + jsCode);
                Cocos2dxJavascriptJavaBridge.evalString(jsCode);
            }
        });
    }

    /**
     * Carries both success and cancel login results; the "msg" field of the JSON tells them apart.
     */
    public static void callTsLogin(final String json) {
        mActivity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                String jsCode = "window['AndroidToTs_login']('" + escapeJsString(json) + "')";
                Log.e(TAG, "callTsLogin() jsCode:" + jsCode);
                Cocos2dxJavascriptJavaBridge.evalString(jsCode);
            }
        });
    }

    /**
     * Used by getAppInfo to deliver version and device identifiers to the AndroidToTs_version
     * handler.
     */
    public static void callTsDeviceInfo(final String json) {
        mActivity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                String jsCode = "window['AndroidToTs_version']('" + escapeJsString(json) + "')";
                Log.e(TAG, "callTsDeviceInfo() jsCode:" + jsCode);
                Cocos2dxJavascriptJavaBridge.evalString(jsCode);
            }
        });
    }

    /**
     * Carries reward results and reward failures, which are marked with "status": false and an
     * errCode.
     */
    public static void callTsAd(final String json) {
        mActivity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                String jsCode = "window['AndroidToTs_ad']('" + escapeJsString(json) + "')";
                Log.e(TAG, "callTsAd() jsCode:" + jsCode);
                Cocos2dxJavascriptJavaBridge.evalString(jsCode);
            }
        });
    }

    /**
     * Quotes name but not params. Name "pay" with params {a:1} evaluates
     * window.SendMsg2Cocos("pay", {a:1}); and a null params passes the name alone.
     */
    public static void callSDKJSCallback(final String name, final String params) {
        callJS("window.SendMsg2Cocos", params == null ? String.format("\"%s\"", name) : String.format("\"%s\", %s", name, params));
    }

    /**
     * Collects the version, several device identifiers and the device model into one JSON object
     * and sends it to the script. If a JSONException interrupts filling it, the fields put so far
     * are still sent.
     */
    public static void getAppInfo(String info) {
        String deviceId = SmAntiFraud.getDeviceId();
        JSONObject json = new JSONObject();
        JSONObject phoneInfo = new JSONObject();
        try {
            json.put("versionName", getVersionName());
            json.put("_oaid", oaid);
            json.put("cdid", GameApplication.cdid);
            json.put("rdid", GameApplication.rdid);
            json.put("smdid", deviceId);
            json.put("adCode", AdConfig.AdCode);
            json.put("device_id", getUniqueDeviceId());
            json.put("android_id", getAndroidId());
            phoneInfo.put("device_model", DeviceUtils.getModel());
            json.put("device_info", phoneInfo);
        }
        catch (JSONException e) {
            e.printStackTrace();
        }
        callTsDeviceInfo(json.toString());
    }

    /**
     * The first "&"-separated pair containing name anywhere wins, with "name=" stripped.
     * "a?playid=42&x=1" with "playid" gives "42". Without "?", indexOf returns -1 and the whole
     * string is scanned. No match gives "".
     */
    private String getValueByNameForUrl(String url, String name) {
        String value = "";
        int index = url.indexOf("?");
        String query = url.substring(index + 1);
        String[] pairs = query.split("&");
        for (String pair : pairs) {
            if (pair.contains(name)) {
                value = pair.replace(name + "=", "");
                break;
            }
        }
        return value;
    }

    /**
     * Posted to the decor view, so the clipboard is read after the current UI work. Only text
     * containing "?" is parsed, and an empty playid keeps the current sharePlayerId.
     */
    private void getClipboardData() {
        getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                String clipboard = ClipBoardUtil.paste(AppActivity.this);
                Log.i(TAG, "ClipBoard:" + clipboard);
                if (clipboard.contains("?")) {
                    String playerId = getValueByNameForUrl(clipboard, "playid");
                    Log.i(TAG, "playid:" + playerId);
                    if (!TextUtils.isEmpty(playerId)) {
                        sharePlayerId = playerId;
                    }
                }
            }
        });
    }

    /**
     * Opens ProtocolWebViewActivity on the URL from the ProtocolPrivacy property. The orientation
     * extra is added only when the orientation property is exactly "portrait".
     */
    public static void concealMsg(String msg) {
        mActivity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                String protocolPrivacyUrl = mainInstance.getPropertiesByKey("ProtocolPrivacy");
                Intent webIntent = new Intent(mActivity, ProtocolWebViewActivity.class);
                webIntent.putExtra("ad_url", protocolPrivacyUrl);
                final String orientation = MainApplication.getInstance().getPropertiesByKey("orientation");
                   if (!TextUtils.isEmpty(orientation)){
                       if ("portrait".equals(orientation)){
                           webIntent.putExtra("orientation", ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                       }
                   }
                mActivity.startActivity(webIntent);
            }
        });
    }

    /**
     * Falls back to oaid when the system returns a null or empty Android ID.
     */
    private static String getAndroidId() {
        String androidId = Settings.Secure.getString(mActivity.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (TextUtils.isEmpty(androidId)) {
            androidId = oaid;
        }
        return androidId;
    }

    /**
     * Reads adb_enabled with a default of 0; any positive value counts as enabled.
     */
    public static boolean getEnableAdb() {
        ContentResolver resolver = mActivity.getContentResolver();
        boolean enableAdb = false;
        if (Settings.Secure.getInt(resolver, "adb_enabled", 0) > 0) {
            enableAdb = true;
        }
        Log.d(TAG, "enableAdb:" + enableAdb);
        return enableAdb;
    }

    /**
     * Fallback order: DeviceUtils.getDeviceId, then oaid, then the Android ID, then "". An
     * exception from getDeviceId is logged and falls through to the next source.
     */
    private static String getUniqueDeviceId() {
        try {
            String deviceId = DeviceUtils.getDeviceId(mActivity); //设备唯一标识
            if (!TextUtils.isEmpty(deviceId)) {
                Log.d(TAG, "device_id>" + deviceId);
                return deviceId;
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        if (!TextUtils.isEmpty(oaid)) {
            Log.d(TAG, "oa_id>" + oaid);
            return oaid;
        }
        else if (!TextUtils.isEmpty(getAndroidId())) {
            Log.d(TAG, "android_id>" + getAndroidId());
            return getAndroidId();
        }
        else {
            return "";
        }
    }

    /**
     * Returns "" when the package lookup fails, and returns versionName as it stands otherwise,
     * even if it is null.
     */
    private static String getVersionName() {
        String versionName = "";
        PackageManager pm = mActivity.getPackageManager();
        try {
            PackageInfo pInfo = pm.getPackageInfo(mActivity.getPackageName(), 0);
            versionName = pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    /**
     * A null or empty code is ignored, so the previous channel stays in effect.
     */
    public static void setAdCode(final String ad) {
        Log.d(TAG, "ad:" + ad);
        if (!TextUtils.isEmpty(ad)) {
            cpsAdCode = ad;
            AdManager.getAdManager().setChannel(ad);
        }
    }


    /**
     * An isShow of "true", in any letter case, shows a loaded banner, or arms isShowBanner and
     * loads one, unless canShowAd refuses. Any other value hides the banner, then preloads a new
     * one only when user_type is "0" and no banner is loaded.
     */
    public static void loadBannerAd(final String isShow) {
        if (Boolean.parseBoolean(isShow)) {
            if(!canShowAd("banner")){
                Log.e(TAG, "拒绝打开横幅");
                return;
            }
            openBanner = true;
            if (AdManager.isLoadBanner) {
                AdManager.getAdManager().showBannerAd();
                return;
            }
            else {
                isShowBanner = true;
            }
        }
        else {
            AdManager.getAdManager().hideBannerAd();
            if (!"0".equals(adsp.getString("user_type", "")) || AdManager.isLoadBanner) {
                return;
            }
        }
        AdManager.getAdManager().loadBannerAd();
    }

    public static void loadVideoInterstitialAd(final String isShow) {
        Log.d(TAG,"视频插屏接口废弃，请使用插全屏接口：loadInterstitialFullAd");
    }

    public static void loadInterstitialAd(final String isShow) {
        Log.d(TAG, "插屏接口废弃，请使用插全屏接口：loadInterstitialFullAd");
    }

    /**
     * When the ad is ready, it is shown at once after canShowAd approves. Otherwise
     * isShowInterstitial is armed and a load starts, and onInterstitialAdLoaded finishes the show.
     * A non-"true" argument does nothing.
     */
    public static void loadInterstitialFullAd(final String isShow) {
        if (Boolean.parseBoolean(isShow)) {
            if (AdManager.getAdManager().isInterstitialFullReady()) {
                if(!canShowAd("interstitial")){
                    Log.e(TAG, "拒绝打开插屏");
                    return;
                }
                openInterstitial = true;
                AdManager.getAdManager().showInterstitialFullAd("");
            }
            else {
                isShowInterstitial = true;
                AdManager.getAdManager().loadInterstitialFullAd();
            }
        }
    }


    /**
     * When no native ad is loaded, this only starts a load without arming isShowNative, so the
     * load alone does not show the ad.
     */
    public static void loadNativeAd(final String isShow) {
        if (Boolean.parseBoolean(isShow)) {
            if (AdManager.isLoadNative) {
                if(!canShowAd("native")){
                    Log.e(TAG, "拒绝打开信息流");
                    return;
                }
                openNative = true;
                AdManager.getAdManager().showNativeAd();
            }
            else {
                AdManager.getAdManager().loadNativeAd();
            }
        }
        else {
            AdManager.getAdManager().hideNativeAd();
        }
    }

    /**
     * The comparisons are exact and case-sensitive: "true" shows, "false" hides, and any other
     * string loads the ad for the current userId.
     */
    public static void loadIconGameAd(String isShow) {
        Log.d(TAG, "loadIconGameAd:" + isShow);
        if ("true".equals(isShow)) {
            AdManager.getAdManager().showIconGameAd();
        } else if ("false".equals(isShow)) {
            AdManager.getAdManager().hideIconGameAd();
        } else {
            AdManager.getAdManager().loadIconGameAd(userId);
        }
    }

    /**
     * Only exact "true" and "false" do anything here; other values are ignored.
     */
    public static void loadIconWithdrawalAd(String isShow) {
        Log.d(TAG, "loadIconWithdrawalAd:" + isShow);
        if ("true".equals(isShow)) {
            AdManager.getAdManager().loadIconWithdrawalAd(userId);
        } else if ("false".equals(isShow)) {
            AdManager.getAdManager().hideIconWithdrawalAd();
        }
    }

    /**
     * Answers errCode -1000 at once during the failure cool-down, while a load is pending, or when
     * no ad is ready, which also starts a load. A ready ad is shown, and its result arrives later
     * through onRewardAdClosed or onRewardAdFailedToShow.
     */
    public static void loadRewardAd(final String rewardInfo) {
        Log.d(TAG, "loadRewardAd:" + rewardInfo);
        if(isLoadRewardErr){
            JSONObject json = new JSONObject();
            try {
                json.put("status", false);
                json.put("errCode", "-1000");
            }
            catch (JSONException e) {
                e.printStackTrace();
            }
            callTsAd(json.toString());
            return;
        }
        if(isLoadingReward){
            JSONObject json = new JSONObject();
            try {
                json.put("status", false);
                json.put("errCode", "-1000");
            }
            catch (JSONException e) {
                e.printStackTrace();
            }
            callTsAd(json.toString());
            return;
        }
        if (AdManager.getAdManager().isRewardReady()) {
            rewardData = rewardInfo;
            isShowReward=false;
            // Called only for its side effect of hiding the splash, banner and native ads;
            // canShowAd never refuses the "reward" tag.
            canShowAd("reward");
            openReward = true;
            AdManager.getAdManager().showRewardAd(getUniqueDeviceId());
        }
        else {
            isShowReward = false;
            isLoadingReward = true;
            AdManager.getAdManager().loadRewardAd(getUniqueDeviceId());
            JSONObject json = new JSONObject();
            try {
                json.put("status", false);
                json.put("errCode", "-1000");
            }
            catch (JSONException e) {
                e.printStackTrace();
            }
            callTsAd(json.toString());
        }
    }

    /**
     * Ranks ad kinds as reward, then interstitial, splash, native and banner. A kind is refused
     * while any higher kind is open, and an allowed kind may first hide lower ones. Unknown tags
     * are allowed. For example, with openInterstitial true, "native" returns false and "reward"
     * returns true.
     */
    private static boolean canShowAd(String tag){
        Log.e(TAG, "hide ad name:"+tag);
        if("reward".equals(tag)){
            AdManager.getAdManager().hideSplashAd();
            AdManager.getAdManager().hideBannerAd();
            AdManager.getAdManager().hideNativeAd();
        }else if("interstitial".equals(tag)){
            if(openReward){
                return false;
            }
            AdManager.getAdManager().hideSplashAd();
        }else if("splash".equals(tag)){
            if(openReward){
                return false;
            }
            if(openInterstitial){
                return false;
            }
        }else if("native".equals(tag)){
            if(openReward){
                return false;
            }
            if(openInterstitial){
                return false;
            }
            if(openSplash){
                return false;
            }
            AdManager.getAdManager().hideBannerAd();
        }else if("banner".equals(tag)){
            if(openReward){
                return false;
            }
            if(openInterstitial){
                return false;
            }
            if(openSplash){
                return false;
            }
            if(openNative){
                return false;
            }
        }
        return true;
    }

    /**
     * Empty data, or data that is not a JSON object, sends the event without attributes; otherwise
     * the top-level fields become its attribute map.
     */
    public static  void setUmengEvent(String eventId,String data){
        Log.d(TAG,"event_id:"+eventId+"  params:"+data);
        Map<String, Object> map = new HashMap<>();
        if (!TextUtils.isEmpty(data)) {
            map =getMap(data);
        }
        if (map == null || map.isEmpty()) {
            MobclickAgent.onEvent(mActivity, eventId);
        } else {
            MobclickAgent.onEventObject(mActivity, eventId, map);
        }
    }
    /**
     * For "login", the first time a device id is seen it is recorded in loginsp and reported as a
     * registration before the login; later logins report only the login. Names containing "event_"
     * also go to Tracking, with data under "param3". Every event is passed to reportAppletLogin.
     */
    public static void trackingPoint(String event,String roleId,String data){
        Log.d(TAG,"event:"+event+"  roleid:"+roleId+"  param:"+data);
        if("login".equals(event)){
            if (!loginsp.contains(getUniqueDeviceId())){
                loginsp.edit().putString(getUniqueDeviceId(),sessionId).commit();
                Tracking.setRegisterWithAccountID(getUniqueDeviceId());
                setShuMengEvent("regCheck","");
            }
            Tracking.setLoginSuccessBusiness(getUniqueDeviceId());
            setShuMengEvent("loginCheck","");
        }
        if(event.contains("event_")){
            if (TextUtils.isEmpty(data)){
                Tracking.setEvent(event);
            }else {
                Map<String,Object> prop = new HashMap<>();
                prop.put("param3",data);
                Tracking.setEvent(event ,prop);
            }
        }
        reportAppletLogin(event,roleId);
    }

    /**
     * The report body is built on the calling thread, and only the send is handed to the thread
     * pool as a Runnable.
     */
    private static void reportAppletLogin(String event, String role_id) {
        JSONObject json = new JSONObject();
        try {
            json.put("act_game_id", TextUtils.isEmpty(MainApplication.getInstance().getServerAppId()) ? "unknown" : MainApplication.getInstance().getServerAppId());
            json.put("act_platform_id", MainApplication.getInstance().getPropertiesByKey("PlatformId"));
            json.put("act_account_id", TextUtils.isEmpty(getUniqueDeviceId()) ? "unknown" : getUniqueDeviceId());
            json.put("act_role_id", TextUtils.isEmpty(role_id) ? "unknown" : role_id);
            json.put("act_adcode", TextUtils.isEmpty(cpsAdCode) ? AdConfig.AdCode : cpsAdCode);
            json.put("act_unique_id", TextUtils.isEmpty(getUniqueDeviceId()) ? "unknown" : getUniqueDeviceId());
            json.put("act_event", event);
            json.put("act_model", TextUtils.isEmpty(DeviceUtils.getModel()) ? "unknown" : DeviceUtils.getModel());
            json.put("act_mobile_os", TextUtils.isEmpty("android " + DeviceUtils.getOsVersion()) ? "unknown" : "android " + DeviceUtils.getOsVersion());
            json.put("act_local_ip", "unknown");
            // act_time is the current epoch time in milliseconds, sent as a string.
            json.put("act_time",""+ new Date().getTime());
        }
        catch (JSONException e) {
            e.printStackTrace();
        }
        final String body = json.toString();
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                ReportManager.getInstance().report(body);
            }
        });
    }

    /**
     * shareType 2 saves the QR bitmap to the gallery, 3 copies h5Url to the clipboard with a
     * toast, and any other value sends the composed image to WeChat with req.scene set to the
     * type. All three bitmaps are fetched and combined before the type is checked.
     */
    public static void shareImgToWechat(String shareInfo) {
        LogUtils.d(TAG, "shareInfo:" + shareInfo);
        int type = 0;
        String h5Url = null;
        String bgUrl = null;
        String pageUrl = null;
        try {
            JSONObject json = new JSONObject(shareInfo);
            type = json.optInt("shareType");
            pageUrl = json.optString("pageUrl");
            bgUrl = json.optString("bgUrl");
            json.optString("playerId");
            h5Url = json.optString("h5Url");
        }
        catch (JSONException e) {
            e.printStackTrace();
        }
        Bitmap bitmap = WeChatShareUtil.returnBitMap(bgUrl);
        Bitmap qr_bitmap = WeChatShareUtil.returnBitMap(pageUrl);
        Bitmap gh_bitmap = WeChatShareUtil.returnBitMap(faceurl);
        Bitmap bmp = WeChatShareUtil.combineBitmap(getContext(), bitmap, qr_bitmap, gh_bitmap, nickname, appName);
        if (type == 2) {
            saveToLocal(qr_bitmap, "zhxdj_share_qrcode");
            return;
        }
        else if (type == 3) {
            showToast("复制成功");
            WeChatShareUtil.copyText(mActivity, "zhxdj", h5Url);
            return;
        }
        else {
            WXImageObject imgObj = new WXImageObject(bmp);
            WXMediaMessage msg = new WXMediaMessage();
            msg.mediaObject = imgObj;
            // The thumbnail must be scaled before bmp.recycle(), because a recycled bitmap can no
            // longer be read.
            Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, THUMB_SIZE, THUMB_SIZE, true);
            bmp.recycle();
            msg.thumbData = WeChatShareUtil.bmpToByteArray(thumbBmp, true);  // 设置缩略图
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            // The transaction string is "img" plus the type, for example "img0", and identifies
            // this request in WeChat's response.
            req.transaction = "img" + type;
            req.message = msg;
            req.scene = type;
            req.userOpenId = userId;
            api.sendReq(req);
        }

    }

    /**
     * The success toast is shown before the write is attempted. The pool thread writes the file
     * under DCIM/Camera, replacing any earlier file of that name, and a media-scanner broadcast
     * makes it visible in the gallery only when compression succeeds.
     */
    private static void saveToLocal(final Bitmap bmp, final String title) {
        showToast("保存成功");
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                File appDir = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/" + title + ".jpg");
                appDir.getParentFile().mkdirs();
                if (appDir.exists()) {
                    appDir.delete();
                }
                FileOutputStream fos = null;
                try {
                    fos = new FileOutputStream(appDir);
                    if (bmp.compress(Bitmap.CompressFormat.PNG, 90, fos)) {
                        fos.flush();
                        fos.close();
                        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                        Uri uri = Uri.fromFile(appDir);
                        intent.setData(uri);
                        mActivity.sendBroadcast(intent);
                        Log.i(TAG, "保存成功");
                    }
                }
                catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
                catch (IOException e) {
                    e.printStackTrace();
                }
                finally {
                    try {
                        if (fos != null) {
                            fos.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Starts the SDK login flow; the outcome arrives later in onLoginResult.
     */
    public static void login(String param) {
        mainInstance.login();
    }

    public static void setShuMengEvent(final String eventCode,final String optMsg){
        Log.d(TAG, "setShuMengEvent eventCode:"+eventCode+",optMsg:"+optMsg);
        // The listener is called back with a session id, and an empty id is dropped. Otherwise the
        // session id, event code, cdid, package name and optMsg go to the script through
        // callTsShuMeng.
        Main.onEvent(mActivity,eventCode , optMsg,1, new Listener() {
            @Override
            public void handler(String sessionID) {
                Log.i(TAG, "sessionID -> " + sessionID);
                JSONObject json = new JSONObject();
                try {
                    json
                            .put("SessionID", sessionID);
                    json
                            .put("eventCode", eventCode);
                    json
                            .put("did", GameApplication.cdid);
                    json
                            .put("pkg", DeviceUtils.getPackageName(mActivity));
                    json
                            .put("optMsg", optMsg);
                }
                catch (JSONException e) {
                    e.printStackTrace();
                }
                if(TextUtils.isEmpty(sessionID)){
                    return;
                }
                callTsShuMeng(json.toString());
            }
        });
    }

    public static void initCustomMap(String params){
        AdManager.getAdManager().initCustomMap(params);
    }

    private void initReyun() {
        Log.d(TAG, "initReyun");
        ThirdAnalysisUtils.initReyun(getApplication());
    }

    /**
     * Called only when isUp is true, from one of openPermission's three paths.
     */
    private void initToutiao() {
        Log.d(TAG, "initToutiao");
        ThirdAnalysisUtils.initToutiao(this);
    }
}
