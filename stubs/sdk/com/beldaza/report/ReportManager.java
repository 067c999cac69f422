// Stand-in for the platform SDK's report client: the report server can't be had, so the body is logged.
package com.beldaza.report;

import android.util.Log;

public class ReportManager {
    private static final String TAG = "Report";
    private static final ReportManager instance = new ReportManager();

    public static ReportManager getInstance() {
        return instance;
    }

    public void report(String body) {
        Log.i(TAG, body);
    }
}
