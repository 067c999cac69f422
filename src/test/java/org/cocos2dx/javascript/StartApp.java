package org.cocos2dx.javascript;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

/**
 * The app's start on the Robolectric host: Robolectric has created GameApplication from the
 * manifest; this launches AppActivity (create, start, resume), runs the main looper and prints
 * the app's log.
 */
public class StartApp extends AppTestBase {

    @Test
    public void start() {
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            System.out.println("VDIWEA".charAt(item.type - 2) + "/" + item.tag + ": " + item.msg);
        }
        ShadowLog.stream = System.out;
        launch();
    }
}
