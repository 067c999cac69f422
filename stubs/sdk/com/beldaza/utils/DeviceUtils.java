// Replacement for the platform SDK's device-info helper.
package com.beldaza.utils;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

public class DeviceUtils {

    /** The device model. */
    public static String getModel() {
        return Build.MODEL;
    }

    /** The OS version. */
    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    /** The phone's device id; needs READ_PHONE_STATE and throws SecurityException without it. */
    public static String getDeviceId(Context context) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return manager.getDeviceId();
    }

    /** The package name. */
    public static String getPackageName(Context context) {
        return context.getPackageName();
    }
}
