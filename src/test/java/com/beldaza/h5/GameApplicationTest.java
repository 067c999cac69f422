/*
 * Checks what GameApplication does at start under Robolectric: it fills the ad config, logs the
 * device ids, stores a one-time TouTiao draw as isUp in the TouTiaoType prefs, and reports the
 * start-up time once. The gamegift value the server answers decides the draw. startAgain reruns
 * onCreate with a new gamegift and waits until the config is requested again.
 */
package com.beldaza.h5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.SharedPreferences;

import org.cocos2dx.javascript.AppTestBase;
import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

public class GameApplicationTest extends AppTestBase {
    private final GameApplication app = (GameApplication) RuntimeEnvironment.getApplication();
    private final SharedPreferences touTiao = app.getSharedPreferences("TouTiaoType", Context.MODE_PRIVATE);

    /**
     * The server is static and shared by every test, so a gamegift set by one test is put back to
     * "0", the value the base class starts with.
     */
    @After
    public void resetGamegift() {
        server.setGamegift("0");
    }

    @Test
    public void startFillsTheConfigGathersIdsAndDrawsTouTiao() throws Exception {
        assertEquals("default", AdConfig.AdCode);
        assertEquals("reward-video-unit", AdConfig.GroMoreRewrdVideoAdUnitId);
        assertEquals("splash-unit", AdConfig.GroMoreSplashAdUnitId);
        awaitStartDraw();
        assertTrue("gamegift 0 always reports", touTiao.getBoolean("isUp", false));
        await("cdid", () -> logs("GameApplication").stream().anyMatch(m -> m.matches("cdid:.+")));
        assertTrue(logs("GameApplication").stream().anyMatch(m -> m.matches("rdid:.+")));
        assertEquals("", GameApplication.oaid);
        assertTrue(logs("GMMediationAdSdk").contains("initialize"));
        launch();
        assertTrue(logs("Lifecycle").stream().anyMatch(m -> m.contains("AppActivity was Created")));
    }

    @Test
    public void startUpTimeIsReportedOnceUntilAnActivityResumes() {
        // Two UI_HIDDEN trims before any activity resumes still give only one startup report. Once
        // launch resumes an activity, the next trim reports again, which makes two.
        app.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN);
        app.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN);
        assertEquals(1, startUpReports().size());
        assertTrue(logs("GameApplication").stream().anyMatch(m -> m.startsWith("useTimes:")));
        launch();
        app.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN);
        assertEquals(2, startUpReports().size());
    }

    private static List<String> startUpReports() {
        List<String> reports = logs("Reyun");
        // Only lines under the Reyun tag of the exact form startup:<digits> are counted.
        reports.removeIf(m -> !m.matches("startup:\\d+"));
        return reports;
    }

    @Test
    public void gamegift100StoresFalse() throws Exception {
        awaitStartDraw();
        touTiao.edit().clear().commit();
        startAgain("100");
        await("the draw", () -> touTiao.contains("isUp"));
        assertFalse(touTiao.getBoolean("isUp", true));
    }

    @Test
    public void aStoredDrawIsNotDrawnAgain() throws Exception {
        awaitStartDraw();
        // The prefs are not cleared, so the true drawn at the first start stays, even though
        // gamegift 100 on its own would store false.
        startAgain("100");
        assertTrue(touTiao.getBoolean("isUp", false));
    }

    @Test
    public void aNonNumberGamegiftStoresNothing() throws Exception {
        awaitStartDraw();
        touTiao.edit().clear().commit();
        startAgain("lots");
        assertFalse(touTiao.contains("isUp"));
    }

    /** Starts the application again with the config server answering this gamegift. */
    private void startAgain(String gamegift) throws Exception {
        server.setGamegift(gamegift);
        int served = server.getConfigRequests();
        app.onCreate();
        await("the config request", () -> server.getConfigRequests() > served);
        // Waiting for the request alone is not enough, so a fixed 300 ms gives the draw time to be
        // stored. A test that expects nothing to be stored has no condition it could wait for
        // instead.
        Thread.sleep(300);
    }
}
