/*
 * Gives the activity one shared object to forward its lifecycle to. Its only state is the last
 * context and GL view passed in. Each lifecycle method writes one debug line and changes nothing,
 * so calling one twice or out of order only logs twice.
 */
package org.cocos2dx.javascript;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.util.Log;

/**
 * The activity hands its lifecycle to this singleton. It keeps the context and the GL view;
 * no SDK of this app registers with it, so each call only logs.
 */
public class SDKWrapper {
    private static final String TAG = "SDKWrapper";
    /**
     * The instance is created when the class loads, so getInstance needs no locking and every
     * caller gets the same object.
     */
    private static final SDKWrapper instance = new SDKWrapper();
    private Context context;
    private GLSurfaceView glSurfaceView;

    public static SDKWrapper getInstance() {
        return instance;
    }

    /**
     * init and setGLSurfaceView both overwrite the stored context, so whichever of them runs last
     * decides which context is kept.
     */
    public void init(Context context) {
        this.context = context;
        Log.d(TAG, "init");
    }

    public void setGLSurfaceView(GLSurfaceView view, Context context) {
        this.glSurfaceView = view;
        this.context = context;
    }

    public void onResume() {
        Log.d(TAG, "onResume");
    }

    public void onPause() {
        Log.d(TAG, "onPause");
    }

    public void onDestroy() {
        Log.d(TAG, "onDestroy");
    }

    public void onBackPressed() {
        Log.d(TAG, "onBackPressed");
    }

    public void onConfigurationChanged(Configuration newConfig) {
        Log.d(TAG, "onConfigurationChanged");
    }

    public void onNewIntent(Intent intent) {
        Log.d(TAG, "onNewIntent");
    }

    public void onRestart() {
        Log.d(TAG, "onRestart");
    }

    public void onStop() {
        Log.d(TAG, "onStop");
    }

    public void onSaveInstanceState(Bundle outState) {
        Log.d(TAG, "onSaveInstanceState");
    }

    public void onRestoreInstanceState(Bundle savedInstanceState) {
        Log.d(TAG, "onRestoreInstanceState");
    }
}
