// Replacement for the XXPermissions library, which the platform SDK carries (served by no registry):
// XXPermissions.with(activity).permission(permission).request(callback).
// The answer is given at once when the permission is held, else when the activity resumes after
// the system's permission dialog.
package com.hjq.permissions;

import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public class XXPermissions implements Application.ActivityLifecycleCallbacks {
    private final Activity activity;
    private final List<String> permissions = new ArrayList<>();
    private OnPermissionCallback callback;

    private XXPermissions(Activity activity) {
        this.activity = activity;
    }

    public static XXPermissions with(Activity activity) {
        return new XXPermissions(activity);
    }

    public XXPermissions permission(String permission) {
        permissions.add(permission);
        return this;
    }

    public void request(OnPermissionCallback callback) {
        this.callback = callback;
        if (denied().isEmpty()) {
            answer();
            return;
        }
        // Unlike the library, which reads the result from a hidden fragment's
        // onRequestPermissionsResult, this waits for the activity's next resume and checks the
        // grants again, so request code 1 and the dialog's own result go unused.
        activity.getApplication().registerActivityLifecycleCallbacks(this);
        activity.requestPermissions(permissions.toArray(new String[0]), 1);
    }

    private List<String> denied() {
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        return denied;
    }

    private void answer() {
        List<String> denied = denied();
        if (denied.isEmpty()) {
            callback.onGranted(permissions, true);
            return;
        }
        boolean never = true;
        for (String permission : denied) {
            never &= !activity.shouldShowRequestPermissionRationale(permission);
        }
        callback.onDenied(denied, never);
    }

    @Override
    public void onActivityResumed(Activity resumed) {
        if (resumed == activity) {
            activity.getApplication().unregisterActivityLifecycleCallbacks(this);
            answer();
        }
    }

    @Override
    public void onActivityCreated(Activity a, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity a) {
    }

    @Override
    public void onActivityPaused(Activity a) {
    }

    @Override
    public void onActivityStopped(Activity a) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity a, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity a) {
    }
}
