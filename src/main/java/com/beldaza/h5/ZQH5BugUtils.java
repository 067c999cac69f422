/*
 * Installs one shared uncaught-exception handler. It logs the crash with the thread name and
 * package, then passes the crash to whatever default handler was set before init.
 */
package com.beldaza.h5;

import android.content.Context;
import android.util.Log;

/**
 * 崩溃捕获: logs an uncaught exception and hands it on to the handler that was there before.
 */
public class ZQH5BugUtils implements Thread.UncaughtExceptionHandler {
    private static final String TAG = "ZQH5BugUtils";
    private static final ZQH5BugUtils instance = new ZQH5BugUtils();
    private Thread.UncaughtExceptionHandler defaultHandler;
    private Context context;

    public static ZQH5BugUtils getInstance() {
        return instance;
    }

    public void init(Context context) {
        this.context = context;
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        // The identity check stops a repeated init from saving this object as its own predecessor,
        // which would make it call itself without end. A repeated init only updates the context.
        if (current != this) {
            defaultHandler = current;
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        Log.e(TAG, "crash in " + thread.getName() + " of " + context.getPackageName(), ex);
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, ex);
        }
    }
}
