// Replacement for the platform SDK's MainApplication (a prebuilt library no registry serves).
// Settings, the lifecycle hooks and the SDK listener work for real; the sign-in is a plain stand-in
// that signs in a guest account of this device.
package com.beldaza;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;
import java.util.UUID;

public class MainApplication extends Application {
    private static final String TAG = "MainApplication";
    /** The settings file, shipped in the app's assets. */
    public static final String CONFIG_FILE = "config.properties";
    private static MainApplication instance;
    private final Properties properties = new Properties();
    private ZqgameSdkListener listener;

    public static MainApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        try (InputStream in = getAssets().open(CONFIG_FILE)) {
            properties.load(in);
        } catch (IOException e) {
            Log.e(TAG, "settings not read: " + e.getMessage());
        }
    }

    public String getPropertiesByKey(String key) {
        return properties.getProperty(key, "").trim();
    }

    public String getPlatformId() {
        return getPropertiesByKey("PlatformId");
    }

    public String getServerAppId() {
        return getPropertiesByKey("SAppId");
    }

    public void initSdk(Activity activity, ZqgameSdkListener sdkListener) {
        listener = sdkListener;
        JSONObject json = new JSONObject();
        try {
            json.put("code", 1);
            json.put("msg", "init success");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        listener.onInitComplete(json.toString());
    }

    /** Signs in this device's guest account with a new session, answered on the main looper. */
    public void login() {
        final JSONObject json = new JSONObject();
        try {
            String androidId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
            json.put("UserId", "guest_" + UUID.nameUUIDFromBytes((getPackageName() + androidId).getBytes()).toString().replace("-", ""));
            json.put("SessionId", UUID.randomUUID().toString());
            json.put("Ext", new JSONObject().put("status", "4").toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onLoginResult(json.toString());
            }
        });
    }

    /** A guest here is never under the anti-addiction limits. */
    public boolean getIsAntiAddiction() {
        return false;
    }

    public void onResume() {
        Log.d(TAG, "onResume");
    }

    public void onPause() {
        Log.d(TAG, "onPause");
    }

    public void onStop() {
        Log.d(TAG, "onStop");
    }

    public void onRestart() {
        Log.d(TAG, "onRestart");
    }

    public void onNewIntent(Intent intent) {
        Log.d(TAG, "onNewIntent:" + intent);
    }

    public void onDestroy() {
        Log.d(TAG, "onDestroy");
    }

    /** The SDK's floating toolbar; this replacement shows none. */
    public void destroyToolBar() {
        Log.d(TAG, "destroyToolBar");
    }
}
