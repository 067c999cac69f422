// Stand-in for the Cocos2d-x engine's activity (the engine is not rebuilt): it shows the view
// from onCreateView() in a FrameLayout content view, runs "GL thread" work on the UI thread and
// hands out the running activity as the game's context.
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.FrameLayout;

public class Cocos2dxActivity extends Activity {
    private static Cocos2dxActivity sContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sContext = this;
        FrameLayout frameLayout = new FrameLayout(this);
        frameLayout.addView(onCreateView());
        setContentView(frameLayout);
    }

    public static Context getContext() {
        return sContext;
    }

    public Cocos2dxGLSurfaceView onCreateView() {
        return new Cocos2dxGLSurfaceView(this);
    }

    /** There is no GL thread in this stand-in: the runnable runs on the UI thread. */
    public void runOnGLThread(Runnable runnable) {
        runOnUiThread(runnable);
    }
}
