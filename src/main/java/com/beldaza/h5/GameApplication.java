/*
 * Runs at process start: it reads keys from MainApplication's properties to set the log level, ad
 * unit IDs and several SDKs, then collects device identifiers into the public static fields cdid,
 * rdid and oaid as their callbacks fire. onCreate fixes the order. AdConfig is filled before the
 * Umeng pre-init that reads AdConfig.AdCode, and the blocking HttpUtils.get calls run on
 * ThreadPoolManager threads instead of the main thread. A remote config fetch makes a one-time
 * random choice and keeps it as a boolean in the TouTiaoType preferences. initTimeMillis is shared
 * by onCreate, onTrimMemory and the resumed-activity callback to time a stretch of use and report
 * it to Tracking.
 */
package com.beldaza.h5;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import cn.shuzilm.core.Listener;
import cn.shuzilm.core.Main;

import com.bytedance.msdk.api.v2.GMAdConfig;
import com.bytedance.msdk.api.v2.GMConfigUserInfoForSegment;
import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.reyun.mobdna.MobMain;
import com.reyun.mobdna.RdidCallback;
import com.reyun.tracking.sdk.Tracking;
import com.beldaza.MainApplication;
import com.beldaza.SdkMainApplication;
import com.beldaza.utils.HttpUtils;
import com.beldaza.utils.LogUtils;
import com.beldaza.utils.ThreadPoolManager;
import com.umeng.commonsdk.UMConfigure;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import org.json.JSONException;
import org.json.JSONObject;

public class GameApplication extends SdkMainApplication {
    private static final String TAG = GameApplication.class
            .getSimpleName();
    /**
     * cdid标识
     */
    public static String cdid = "";
    /**
     * oaid标识
     */
    public static String oaid = "";
    /**
     * rdid标识
     */
    public static String rdid = "";
    /**
     * sdk启动时间
     */
    public static long initTimeMillis;
    @Override
    public void onCreate() {
        Log.d(TAG, "onCreate");
        super.onCreate();

        //设置日志打印等级
        LogUtils.logLevel = Integer.parseInt(MainApplication.getInstance().getPropertiesByKey("LOG_DEBUG_LEVEL"));

        // Starts the first timed stretch; onTrimMemory reports and clears it, and
        // onActivityResumed starts a new one.
        initTimeMillis = System.currentTimeMillis();

        ZQH5BugUtils.getInstance().init(getApplicationContext());

        String adcode = MainApplication.getInstance().getPropertiesByKey("AdCode");

        // Must run before initUmeng, which passes AdConfig.AdCode to UMConfigure.preInit;
        // otherwise the channel would still be unset.
        initAdConfig();
        //初始化Cdid标识
        checkDeviceCheat(adcode);
        //初始化MobDna
        initMobDna(adcode);
        //获取头条上报配置
        ThreadPoolManager.getInstance().execute(new Runnable() {

            @Override
            public void run() {

                try {

                    String appId = MainApplication.getInstance().getPropertiesByKey("TouTiaoAppId");
                    StringBuilder strBuilder = new StringBuilder();
                    // The app ID is appended directly after the toutiao segment with no slash, and
                    // the path ends in a fixed 0 segment.
                    strBuilder.append("http://config.example").append("/").append("phone")
                            .append("/").append("android")
                            .append("/").append("config").append("/").append(
                            "toutiao").append(appId).append("/").append("0");

                    final String baseUrl = strBuilder.toString();

                    Log.d(TAG,appId);

                    String json = HttpUtils.get(baseUrl);
                    // An empty or failed response returns without touching the preferences, so any
                    // earlier stored choice stays in force.
                    if(TextUtils.isEmpty(json))
                        return;

                    JSONObject jsonObject = new JSONObject(json);

                    //返回状态码
                    int code = jsonObject.optInt("code", 403);
                    String data = jsonObject.optString("data", "");

                    // code falls back to 403 when absent, so only an explicit 200 goes on. data is
                    // expected to be a string that holds JSON and is parsed a second time below.
                    if(code == 200)
                    {
                        if(TextUtils.isEmpty(data))
                            return;

                        JSONObject jsonData = new JSONObject(data);

                        //无数据则不处理
                        String gamegift = jsonData.optString("gamegift", "0");

                        // A missing gamegift key yields "0", which the draw below can never meet,
                        // so isUp becomes true. An explicitly empty value returns without storing
                        // anything.
                        if(TextUtils.isEmpty(gamegift))
                            return;

                        SharedPreferences preferences = getApplicationContext().getSharedPreferences("TouTiaoType", Context.MODE_PRIVATE);
                        //如果找不到存储的数据,则比较随机数
                        if(preferences.contains("isUp"))
                        {
                            // Once isUp is stored, every later launch reuses it and the draw
                            // happens only while the key is absent. A stored false stops here; a
                            // stored true falls through with nothing further to do.
                            boolean isUp = preferences.getBoolean("isUp", true);
                            if(!isUp)
                                return;
                        }else
                        {
                            int intGamegift = Integer.parseInt(gamegift);

                            // random is uniform over 1..100. With gamegift 30, draws 1 to 30
                            // (about 30%) store false and 31 to 100 store true; 0 always stores
                            // true and 100 always false. A non-numeric gamegift throws
                            // NumberFormatException from the parse above, which the generic catch
                            // swallows, and nothing is stored.
                            int random = (int)(Math.random() * 100 + 1);
                            Log.d(TAG, "" + random);
                            if(random <= intGamegift)
                            {
                                // commit writes synchronously, which is acceptable on this pool
                                // thread; its success flag is only logged.
                                boolean isSave = preferences.edit().putBoolean("isUp", false).commit();
                                Log.d(TAG, "not up isSave:" + isSave);
                                return;
                            }
                            boolean isSave = preferences.edit().putBoolean("isUp", true).commit();
                            Log.d(TAG, "up isSave:" + isSave);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.e(TAG, "json err");
                }catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        });

        // Both SDK inits depend on values read earlier in onCreate: Umeng uses AdConfig.AdCode,
        // and GroMore reads its own keys.
        initUmeng();
        //广告聚合
        initGroMore();
        // Runs on the main thread. The oaid itself may arrive later through the proxy listener, so
        // GameApplication.oaid can still be empty after this returns.
        getOAID();

        registerLifecycleLogger();
    }
    @Override
    public void onTerminate() {
        Log.d(TAG, "onTerminate");
        super.onTerminate();
    }

    @Override
    public void onTrimMemory(int level) {
        Log.d(TAG, "onTrimMemory");

        // A nonzero initTimeMillis means a stretch is being timed. Its elapsed milliseconds are
        // reported once and the field is zeroed, so later trims report nothing until a resume
        // restarts the clock. For example, a start at 1000 and a trim at 61000 reports 60000.
        if(initTimeMillis != 0)
        {
            //启动时长
            long startTimeLength =  System.currentTimeMillis() - initTimeMillis;
            LogUtils.log(TAG, "useTimes:" + startTimeLength);
            Tracking.setAppDuration(startTimeLength);
            initTimeMillis = 0;
        }

        super.onTrimMemory(level);
    }
    /**
     * 初始化广告配置
     */
    private void initAdConfig() {
        // Each value is copied as returned by getPropertiesByKey, with no check for missing keys.
        AdConfig.AdCode = MainApplication.getInstance().getPropertiesByKey("AdCode");

        AdConfig.GroMoreBannerAdUnitId = MainApplication.getInstance().getPropertiesByKey("GroMoreBannerAdUnitId");
        AdConfig.GroMoreInterstitialFullAdUnitId = MainApplication.getInstance().getPropertiesByKey("GroMoreInterstitialFullAdUnitId");
        AdConfig.GroMoreNativeAdUnitId = MainApplication.getInstance().getPropertiesByKey("GroMoreNativeAdUnitId");
        AdConfig.GroMoreRewrdVideoAdUnitId = MainApplication.getInstance().getPropertiesByKey("GroMoreRewrdVideoAdUnitId");
        AdConfig.GroMoreSplashAdUnitId = MainApplication.getInstance().getPropertiesByKey("GroMoreSplashAdUnitId");

        Log.d(TAG, "" + AdConfig.getAdConfigString());
    }
    /**
     * 初始化MobDna
     */
    private void initMobDna(String adCode) {

        final String sdkOid = MainApplication.getInstance().getPropertiesByKey("MobOid");
        final String appKey = MainApplication.getInstance().getPropertiesByKey("MobAppKey");

        // rdid is delivered through the callback, possibly after init returns;
        // GameApplication.rdid stays "" until then.
        MobMain mMainInstance = MobMain.getInstance();

        //初始化
        mMainInstance.init(getApplicationContext(), adCode, sdkOid, appKey, new RdidCallback() {
            @Override
            public void callbak(String rdid) {
                Log.e(TAG, "rdid:" + rdid);
                GameApplication.rdid = rdid;
            }
        });

        mMainInstance.cc();
    }

    /**
     * 获取cdid标识
     * @param adCode 渠道码
     */
    private void checkDeviceCheat(final String adCode)
    {
        // Main.init and the query run again on each retry, because the listener calls this method
        // again whenever it receives an empty ID.
        final String app_key = MainApplication.getInstance().getPropertiesByKey("ShuMnegApiKey");
        Main.init(getApplicationContext(), app_key);

        //根据adCode取值,未取到则重试
        Main.getQueryID(getApplicationContext(), adCode, "message", 1, new Listener() {
            @Override
            public void handler(String cdidValue) {
                // cdid is assigned before the check, so readers can see an empty value between
                // attempts. Querying repeats until a non-empty ID arrives.
                cdid = cdidValue;
                if(TextUtils.isEmpty(cdid)) {
                    checkDeviceCheat(adCode);
                }else
                {
                    Log.e(TAG, "cdid:" + cdid);

                    // The lookup goes to the pool because HttpUtils.get blocks; the request uses
                    // the ID just received plus this app's package name.
                    ThreadPoolManager.getInstance().execute(new Runnable() {
                        @Override
                        public void run() {
                            int protocol = 2;
                            String pkg = getPackageName();

                            String url;
                            url = "https://ddi2.shuzilm.cn/q?protocol=" + protocol +
                                    "&did=" + cdid + "&pkg=" + pkg;

                            Log.d(TAG, url);

                            String body = HttpUtils.get(url);
                            if(TextUtils.isEmpty(body)) {
                                return;
                            }

                            Log.d(TAG, "body:" + body);

                            // Fields absent from the body default to 0 or the empty string through
                            // optInt and optString. A body that is not JSON throws JSONException,
                            // which is printed and ends the task.
                            try {
                                JSONObject jo = new JSONObject(body);
                                int _protocol = jo.optInt("protocol");
                                int err = jo.optInt("err");
                                int deviceType = jo.optInt("device_type");
                                String ver = jo.optString("ver");
                                String cheatType = jo.optString("cheat_type");

                                int normalTimes = jo.optInt("normal_times");

                                int duplicateTimes = jo.optInt("duplicate_times");

                                int updateTimes = jo.optInt("update_times");

                                int recallTimes = jo.optInt("recall_times");

                                // Only a device_type of 1 reaches the cheat_type log and
                                // comparison; any other value, including a missing field read as
                                // 0, skips them.
                                if(deviceType == 1)
                                {
                                    Log.e(TAG,"设备类型：" + cheatType);
                                    if(!"0".equals(cheatType))
                                    {
                                        if("2".equals(cheatType))
                                        {
                                        }
                                    }
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }
                    });
                }

            }
        });
    }


    /**
     * Handles every method called on the proxied listener interface the same way. It takes the
     * second argument, calls its getOAID reflectively and stores the string in the static oaid.
     * Any failure, such as fewer than two arguments, a null argument or no such method, is logged
     * and swallowed, and null is returned for every call.
     */
    public class methodOnSupport implements InvocationHandler {

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) {
            try {
                Object identifier = args[1];
                Method getOaidMethod = identifier.getClass().getMethod("getOAID");
                oaid = (String) getOaidMethod.invoke(identifier);
                Log.d(TAG, "OnSupport: " + GameApplication.oaid);
            } catch (Exception e) {
                Log.e(TAG, "" + e.getMessage());
            }
            return null;
        }
    }
    /**
     * Reaches the MDID helper entirely by reflection, so a build without that library only logs
     * the ClassNotFoundException. It loads the listener interface, wraps methodOnSupport in a
     * proxy, calls the static InitSdk(Context, true, listener), times that call, and compares the
     * returned code against constants read from ErrorCode by field name.
     */
    public void getOAID() {
        try {
            Class identifierListenerClass = Class.forName("com.bun.miitmdid.interfaces.IIdentifierListener");
            Object proxyInstance = Proxy.newProxyInstance(identifierListenerClass.getClassLoader(),
                    new Class[]{identifierListenerClass},
                    new methodOnSupport());

            long timeCost = System.currentTimeMillis();

            Class mdidSdkHelperClass = Class.forName("com.bun.miitmdid.core.MdidSdkHelper");

            Method initSdkMethod = mdidSdkHelperClass.getMethod("InitSdk", Context.class, boolean.class, identifierListenerClass);
            // The return value is only a status code. The identifier itself comes through the
            // proxy's invoke, which may happen after this call returns, as the delayed-result code
            // signals.
            int errCode = (int) initSdkMethod.invoke(null, getApplicationContext(), true, proxyInstance);

            timeCost = System.currentTimeMillis() - timeCost;

            Class errorCodeClass = Class.forName("com.bun.miitmdid.core.ErrorCode");

            // Each constant is read from its static field at the moment of comparison. A code that
            // matches none of them produces only the two debug lines below.
            if(errCode == (int)errorCodeClass.getField("INIT_ERROR_DEVICE_NOSUPPORT").get(null)) {
                Log.e(TAG,"不支持的设备");
            }

            else if(errCode == (int)errorCodeClass.getField("INIT_ERROR_LOAD_CONFIGFILE").get(null)) {
                Log.e(TAG,"加载配置文件失败");
            }

            else if(errCode == (int)errorCodeClass.getField("INIT_ERROR_MANUFACTURER_NOSUPPORT").get(null)) {
                Log.e(TAG,"不支持的设备厂商");
            }

            else if(errCode == (int)errorCodeClass.getField("INIT_ERROR_RESULT_DELAY").get(null)) {
                Log.e(TAG,"数据异步返回");
            }

            else if(errCode == (int)errorCodeClass.getField("INIT_HELPER_CALL_ERROR").get(null)) {
                Log.e(TAG,"反射调用失败");
            }

            Log.d(TAG,"consume time:"+(timeCost)+"ms");
            Log.d(TAG,"return value: "+errCode);

        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "" + e.getMessage());
        }

    }

    /**
     * 初始化Umeng
     */
    private void initUmeng() {
        //设置输出日志
        UMConfigure.setLogEnabled(
                Boolean.parseBoolean(
                        MainApplication.getInstance().getPropertiesByKey("UmengDebugMode")
                )
        );

        String umengAppKey = MainApplication.getInstance().getPropertiesByKey("UmengAppKey");
        // The channel passed here is AdConfig.AdCode, which initAdConfig set from the AdCode
        // property.
        UMConfigure.preInit(this, umengAppKey, AdConfig.AdCode);
    }
    /**
     * 初始化聚合广告
     */
    private void initGroMore() {

        String groMoreAppId = MainApplication.getInstance().getPropertiesByKey("GroMoreAppId");
        String groMoreAppName = MainApplication.getInstance().getPropertiesByKey("GroMoreAppName");
        boolean groMoreDebugMode = Boolean.parseBoolean(MainApplication.getInstance().getPropertiesByKey("GroMoreDebugMode"));
        // Read again from properties rather than from AdConfig; it is the same key, so the segment
        // channel matches the one given to Umeng.
        String adCode = MainApplication.getInstance().getPropertiesByKey("AdCode");

        GMConfigUserInfoForSegment infoForSegment = new GMConfigUserInfoForSegment();
        infoForSegment.setChannel(adCode);

        GMAdConfig config = new GMAdConfig.Builder()
                .setAppId(groMoreAppId)
                .setAppName(groMoreAppName)
                .setDebug(groMoreDebugMode)
                .setOpenAdnTest(false)
                .setConfigUserInfoForSegment(infoForSegment)
                .build();
        // Initialized with the application context, so the SDK is not tied to any activity's
        // lifetime.
        GMMediationAdSdk.initialize(getApplicationContext(), config);
    }

    private void registerLifecycleLogger() {
        // Every callback logs the transition at error level under the Lifecycle tag. Only
        // onActivityResumed changes state, by restarting the duration clock.
        registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                Log.e("Lifecycle", activity.getLocalClassName() + " was Created"
                        + "activity==null   " + (activity == null)
                        + "     activity.isFinishing()  " + activity.isFinishing()
                        + "    activity.isDestroyed()  " + activity.isDestroyed()
                );
            }

            @Override
            public void onActivityStarted(Activity activity) {

                Log.e("Lifecycle", activity.getLocalClassName() + " was Started"
                        + "activity==null   " + (activity == null)
                        + "     activity.isFinishing()   " + activity.isFinishing()
                        + "   activity.isDestroyed()  " + activity.isDestroyed());
            }

            @Override
            public void onActivityResumed(Activity activity) {
                Log.e("Lifecycle", activity.getLocalClassName() + " was oResumed"
                        + "activity==null   " + (activity == null)
                        + "activity.isFinishing()   " + activity.isFinishing()
                        + "activity.isDestroyed() " + activity.isDestroyed());

                // Restarts timing only after onTrimMemory has zeroed the field; while a stretch is
                // already being timed, repeated resumes leave its start unchanged.
                if(initTimeMillis == 0)
                {
                    initTimeMillis = System.currentTimeMillis();
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {

                Log.e("Lifecycle", activity.getLocalClassName() + " was Pauseed"
                        + "activity==null   " + (activity == null) +
                        "activity.isFinishing()   "
                        + activity.isFinishing() + "activity.isDestroyed()  "
                        + activity.isDestroyed());
            }

            @Override
            public void onActivityStopped(Activity activity) {

                Log.e("Lifecycle", activity.getLocalClassName() + " was Stoped"
                        + "activity==null    " + (activity == null)
                        + "activity.isFinishing()   " + activity.isFinishing()
                        + "activity.isDestroyed() " + activity.isDestroyed());
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                Log.e("Lifecycle", activity.getLocalClassName() + " was SaveInstanceState"
                        + "activity==null " + (activity == null)
                        + "activity.isFinishing()   " + activity.isFinishing()
                        + "activity.isDestroyed()  " + activity.isDestroyed());
            }

            @Override
            public void onActivityDestroyed(Activity activity) {

                // Logs the same finishing and destroyed flags as the other callbacks; destruction
                // does not stop or report the duration timer.
                Log.e("Lifecycle", activity.getLocalClassName() + " was Destroyed" + "activity==null" + (activity == null) + "  activity.isFinishing()  " + activity.isFinishing() + "  activity.isDestroyed()" + activity.isDestroyed());
            }
        });
    }
}
