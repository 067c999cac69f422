// Stand-in for the Shumei anti-fraud SDK (served by no registry): the device id is derived from
// this device's build fingerprint and model.
package com.ishumei.smantifraud;

import android.os.Build;

import java.util.UUID;

public class SmAntiFraud {

    public static String getDeviceId() {
        return "sm" + UUID.nameUUIDFromBytes((Build.FINGERPRINT + Build.MODEL).getBytes()).toString().replace("-", "");
    }
}
