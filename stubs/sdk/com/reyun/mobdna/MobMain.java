// Stand-in for the Reyun MobDna SDK (served by no registry): cc() delivers this device's rdid,
// derived from its Android id, package and the SDK's oid.
package com.reyun.mobdna;

import android.content.Context;
import android.provider.Settings;
import android.util.Log;

import java.util.UUID;

public class MobMain {
    private static final String TAG = "MobDna";
    private static final MobMain instance = new MobMain();
    private Context context;
    private String oid;
    private RdidCallback callback;

    public static MobMain getInstance() {
        return instance;
    }

    public void init(Context context, String adCode, String oid, String appKey, RdidCallback callback) {
        Log.d(TAG, "init adCode:" + adCode + " oid:" + oid + " appKey:" + appKey);
        this.context = context;
        this.oid = oid;
        this.callback = callback;
    }

    public void cc() {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        callback.callbak(UUID.nameUUIDFromBytes((oid + context.getPackageName() + androidId).getBytes()).toString());
    }
}
