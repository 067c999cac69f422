/*
 * Each test class gets one GameServer, reached by sending the JVM's http and https traffic to it
 * as a proxy. Before every test, the static fields of AppActivity and AdManager are reset to the
 * values recorded on the first reset. Tests launch AppActivity, move the main looper with idle or
 * await, and read results from ShadowLog. scripts() pulls out the jsCode text, calls() parses the
 * JSON handed to one window function, and awaitCall waits for its n-th call.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.provider.Settings;

import com.beldaza.h5.AdManager;

import gameserver.GameServer;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * Robolectric has built the real GameApplication from the manifest before each test; the game
 * server stand-in answers the config request (as the JVM's HTTP proxy) and the logins.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected static GameServer server;
    private static Map<Field, Object> initialStatics;
    protected ActivityController<AppActivity> controller;
    protected AppActivity activity;

    @BeforeClass
    public static void startServer() throws Exception {
        // The server holds the app key that logins are signed with and the gamegift it answers.
        // GameApplicationTest changes the gamegift and puts "0" back.
        server = new GameServer("server-app-key", "0");
        for (String scheme : new String[]{"http", "https"}) {
            // These system properties route every URL connection in the JVM through the local
            // server, so requests reach it without any URL being changed. They are set once per
            // class and never removed.
            System.setProperty(scheme + ".proxyHost", "127.0.0.1");
            System.setProperty(scheme + ".proxyPort", "" + server.getPort());
        }
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** AppActivity and AdManager keep their state in static fields, which outlive a test here. */
    @Before
    public void resetStatics() throws Exception {
        // ANDROID_ID is written before every test, and LoginTest expects this value back as
        // device_id.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        // The first call records the statics as the app left them, and every later call writes
        // those values back. Values are restored by reference, so a mutable object held in a
        // static stays shared and is not copied. Final statics are skipped because they cannot be
        // set this way.
        boolean first = initialStatics == null;
        if (first) {
            initialStatics = new HashMap<>();
        }
        for (Class<?> type : new Class<?>[]{AppActivity.class, AdManager.class}) {
            for (Field field : type.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) && !Modifier.isFinal(field.getModifiers())) {
                    field.setAccessible(true);
                    if (first) {
                        initialStatics.put(field, field.get(null));
                    } else {
                        field.set(null, initialStatics.get(field));
                    }
                }
            }
        }
    }

    protected AppActivity launch() {
        return launch(new Intent(Intent.ACTION_MAIN));
    }

    protected AppActivity launch(Intent intent) {
        // Robolectric's setup() takes the activity through create, start, post-create, resume and
        // visible. idle() then runs whatever those steps posted.
        controller = Robolectric.buildActivity(AppActivity.class, intent).setup();
        activity = controller.get();
        idle();
        return activity;
    }

    /** Waits for the draw the application's start stores in prefs TouTiaoType. */
    protected static void awaitStartDraw() throws InterruptedException {
        SharedPreferences touTiao = RuntimeEnvironment.getApplication().getSharedPreferences("TouTiaoType", Context.MODE_PRIVATE);
        await("the start's TouTiao draw", () -> touTiao.contains("isUp"));
    }

    /** Signs in through the SDK and the game server stand-in; the JSON handed to the script. */
    protected JSONObject login() throws Exception {
        pointLoginAt(server);
        // login answers through window['AndroidToTs_login'], so the first such call is the login
        // result.
        AppActivity.login("");
        return awaitCall("AndroidToTs_login", 1);
    }

    protected void pointLoginAt(GameServer gameServer) throws Exception {
        // baseUrl is an instance field, so this must run after launch, and it points only that
        // activity at the given server's port.
        Field baseUrl = AppActivity.class.getDeclaredField("baseUrl");
        baseUrl.setAccessible(true);
        baseUrl.set(activity, "http://127.0.0.1:" + gameServer.getPort() + "/");
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds, for work that other threads hand back. */
    protected static void await(String what, BooleanSupplier condition) throws InterruptedException {
        // The 10 s limit is wall-clock time. idle() does not move the looper's clock, so a
        // condition that depends on a task posted with a delay never becomes true here.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            idle();
            Thread.sleep(10);
        }
    }

    protected static List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    /** The scripts handed to the game, as AppActivity logs them before evaluating each. */
    protected static List<String> scripts() {
        List<String> scripts = new ArrayList<>();
        for (String msg : logs("AppActivity")) {
            if (msg.contains("jsCode:")) {
                // The number 7 is the length of "jsCode:", so the script starts right after the
                // marker.
                scripts.add(msg.substring(msg.indexOf("jsCode:") + 7));
            }
        }
        return scripts;
    }

    /** The JSON strings handed to window['function'], unescaped, in order. */
    protected static List<JSONObject> calls(String function) throws JSONException {
        String prefix = "window['" + function + "']('";
        List<JSONObject> calls = new ArrayList<>();
        for (String script : scripts()) {
            if (script.startsWith(prefix)) {
                // Dropping the prefix and the last two characters, the closing quote and
                // parenthesis, leaves the escaped JSON. For example, window['f']('{"a":1}') gives
                // {"a":1}. An argument that is not JSON throws JSONException here.
                calls.add(new JSONObject(unescape(script.substring(prefix.length(), script.length() - 2))));
            }
        }
        return calls;
    }

    /** Waits for the n-th call (from 1) of window['function'] and returns its JSON. */
    protected static JSONObject awaitCall(final String function, final int n) throws Exception {
        await(function + " #" + n, () -> {
            try {
                return calls(function).size() >= n;
            } catch (JSONException e) {
                throw new AssertionError(e);
            }
        });
        // Calls are numbered from 1, so the n-th call is at index n-1, and any later calls are
        // ignored.
        return calls(function).get(n - 1);
    }

    private static String unescape(String literal) {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < literal.length(); i++) {
            char c = literal.charAt(i);
            if (c == '\\') {
                // A backslash takes the next character. n and r become newline and carriage
                // return, and any other character stands for itself, so \t becomes a plain t.
                c = literal.charAt(++i);
                c = c == 'n' ? '\n' : c == 'r' ? '\r' : c;
            }
            text.append(c);
        }
        return text.toString();
    }
}
