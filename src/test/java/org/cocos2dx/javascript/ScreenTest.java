/*
 * Tests AppActivity's start on Robolectric. Each test saves shared preferences or clipboard text,
 * then launches the activity, sometimes with an intent extra. It then checks the view tree, the
 * permission request, the lines logs() has gathered under each tag, and the sharePlayerId in the
 * JSON that login() returns.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;

import com.zqh5.gfcsy.libzqsdk.R;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class ScreenTest extends AppTestBase {
    /**
     * The Robolectric application context; preferences and clipboard text written through it
     * before launch() are what the activity finds when it starts.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void gameScreenStartsTheSdksAndTakesPlayidFromTheIntent() throws Exception {
        launch(new Intent(Intent.ACTION_MAIN).putExtra("playid", "p42"));
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The GL surface view is the first child of the first child of the content view, so a
        // change in that nesting fails this line.
        assertTrue(((ViewGroup) content.getChildAt(0)).getChildAt(0) instanceof Cocos2dxGLSurfaceView);
        assertNotNull(content.findViewById(R.id.iv_listitem_express));
        assertTrue(logs("AppActivity").contains("onInitComplete1:1"));
        // With no SP_H5_PROTOCOL_KEY saved, the launch asks for no permission at all.
        assertNull("no protocol key, no permission asked", shadowOf(activity).getLastRequestedPermission());
        assertTrue(logs("Reyun").stream().anyMatch(m -> m.startsWith("init appKey:reyun-app-key")));
        assertTrue(logs("AppLog").stream().anyMatch(m -> m.startsWith("init appId:100001")));
        // The "playid" extra p42 comes back as the inviter in the login JSON.
        assertEquals("p42", login().getString("sharePlayerId"));
    }

    @Test
    public void phoneStateIsAskedWhenTheProtocolKeyIs1AndTouTiaoWaitsForIsUp() throws Exception {
        awaitStartDraw();
        app.getSharedPreferences("TouTiaoType", Context.MODE_PRIVATE).edit().putBoolean("isUp", false).commit();
        // A protocol key of 1 makes the launch ask for READ_PHONE_STATE.
        app.getSharedPreferences("protocol_h5_sp", Context.MODE_PRIVATE).edit().putInt("SP_H5_PROTOCOL_KEY", 1).commit();
        launch();
        assertArrayEquals(new String[]{Manifest.permission.READ_PHONE_STATE},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        // The request is never granted on this host, yet Reyun's init still runs.
        assertTrue("denied, Reyun still starts", logs("Reyun").stream().anyMatch(m -> m.startsWith("init")));
        assertTrue(logs("AppLog").isEmpty());
    }

    @Test
    public void lifecycleIsForwardedToSdkWrapperAndTheSdk() {
        launch();
        // Pause and stop each run twice, around restart, resume and newIntent, before destroy.
        controller.pause().stop().restart().resume().newIntent(new Intent()).pause().stop().destroy();
        // SDKWrapper must log each name exactly; MainApplication's lines are matched by prefix
        // because its onNewIntent appends ":" and the intent.
        for (String call : new String[]{"onPause", "onStop", "onRestart", "onNewIntent", "onDestroy"}) {
            assertTrue(call, logs("SDKWrapper").contains(call));
            assertTrue(call, logs("MainApplication").stream().anyMatch(m -> m.startsWith(call)));
        }
        assertTrue(logs("AppLog").contains("onPause:org.cocos2dx.javascript.AppActivity"));
        assertTrue(logs("AppLog").contains("onResume:org.cocos2dx.javascript.AppActivity"));
    }

    @Test
    public void playidInACopiedLinkBecomesTheInviter() throws Exception {
        // The clipboard is filled before launch, so the activity reads the link while starting and
        // takes its playid parameter, p77, as the inviter.
        copy("https://game.example/share?from=wx&playid=p77");
        launch();
        assertEquals("p77", login().getString("sharePlayerId"));
    }

    @Test
    public void aLinkWithoutPlayidLeavesTheInviterEmpty() throws Exception {
        copy("https://game.example/share?from=wx");
        launch();
        // A link without playid gives an empty string, not a missing key.
        assertEquals("", login().getString("sharePlayerId"));
    }

    /**
     * Sets the primary clip to plain text labelled "link"; it must run before launch() to have any
     * effect.
     */
    private void copy(String text) {
        ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("link", text));
    }
}
