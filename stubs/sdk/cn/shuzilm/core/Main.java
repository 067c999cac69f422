// Stand-in for the Shumeng device-id SDK (served by no registry): the device id (cdid) is derived
// from this device's Android id and package, and each event gets a new session id. Answers come
// off the calling thread, as the SDK's do.
package cn.shuzilm.core;

import android.content.Context;
import android.provider.Settings;
import android.util.Log;

import java.util.UUID;

public class Main {
    private static final String TAG = "ShuMeng";
    private static String apiKey;

    public static void init(Context context, String key) {
        apiKey = key;
        Log.d(TAG, "init apiKey:" + key);
    }

    public static void getQueryID(Context context, String channel, String message, int option, final Listener listener) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        final String cdid = UUID.nameUUIDFromBytes((apiKey + context.getPackageName() + androidId).getBytes()).toString();
        Log.d(TAG, "getQueryID channel:" + channel + " message:" + message);
        answer(listener, cdid);
    }

    public static void onEvent(Context context, String eventCode, String optMsg, int option, Listener listener) {
        Log.d(TAG, "onEvent:" + eventCode + " optMsg:" + optMsg);
        answer(listener, UUID.randomUUID().toString());
    }

    private static void answer(final Listener listener, final String value) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                listener.handler(value);
            }
        }).start();
    }
}
