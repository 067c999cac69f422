/*
 * Checks AppActivity's login path end to end. The SDK's login result is verified against a
 * GameServer, and the outcome reaches the page through AndroidToTs_login with msg success or
 * cancel. Other tests cover the MD5 sign the request carries and the status check that skips the
 * request. They also cover how account change, logout and exit update the static userId and
 * sessionId.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.beldaza.h5.AdManager;

import gameserver.GameServer;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.TreeMap;

public class LoginTest extends AppTestBase {

    @Test
    public void loginIsVerifiedByTheGameServerAndPreloadsAReward() throws Exception {
        launch();
        JSONObject login = login();
        assertEquals("success", login.getString("msg"));
        // The UserId comes from the SDK result that is logged after the 14-character prefix
        // onLoginResult:, and the uid and unionid are expected to be built from it.
        String account = new JSONObject(logs("AppActivity").stream().filter(m -> m.startsWith("onLoginResult:"))
                .findFirst().get().substring(14)).getString("UserId");
        assertEquals("open_" + account, login.getString("uid"));
        assertEquals("union_" + account, login.getString("unionid"));
        assertEquals("1.0", login.getString("versionName"));
        assertEquals("a1b2c3d4e5f60718", login.getString("device_id"));
        for (String key : new String[]{"icon", "nickName", "sharePlayerId"}) {
            assertTrue(key, login.has(key));
        }
        // A successful login also starts loading a reward ad.
        await("the preloaded reward ad", () -> AdManager.getAdManager().isRewardReady());
    }

    @Test
    public void aLoginTheServerRefusesEndsInCancelAndAToast() throws Exception {
        launch();
        // A server with another app key rejects the sign, so the login ends in cancel and a toast
        // reading sign error is shown.
        GameServer otherKey = new GameServer("another-app-key", "0");
        try {
            pointLoginAt(otherKey);
            AppActivity.login("");
            assertEquals("cancel", awaitCall("AndroidToTs_login", 1).getString("msg"));
            await("the toast", () -> "sign error".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            // The server is stopped in finally so its port is released even when an assertion
            // fails.
            otherKey.stop();
        }
    }

    @Test
    public void aLoginWhoseServerCannotBeReachedEndsInCancel() throws Exception {
        launch();
        GameServer stopped = new GameServer("server-app-key", "0");
        // Starting a server and then stopping it gives a port on which nothing answers any more.
        stopped.stop();
        pointLoginAt(stopped);
        AppActivity.login("");
        assertEquals("cancel", awaitCall("AndroidToTs_login", 1).getString("msg"));
    }

    @Test
    public void anSdkStatusOtherThan4EndsInCancelWithoutARequest() throws Exception {
        launch();
        // Ext holds a JSON string with status 2, so the flow ends in cancel and no loginVerifyUrl
        // line is ever logged.
        activity.onLoginResult("{\"UserId\":\"u1\",\"SessionId\":\"s1\",\"Ext\":\"{\\\"status\\\":\\\"2\\\"}\"}");
        idle();
        assertEquals("cancel", calls("AndroidToTs_login").get(0).getString("msg"));
        assertFalse(logs("AppActivity").stream().anyMatch(m -> m.startsWith("loginVerifyUrl:")));
    }

    @Test
    public void theSignCoversTheSortedNonEmptyValuesAndTheAppKey() throws Exception {
        launch();
        TreeMap<String, String> params = new TreeMap<>();
        params.put("session", "s 9");
        params.put("ext", "");
        params.put("account", "u1");
        // The expected input is built by hand. The empty ext is left out, the other values are
        // joined as key=value with & in sorted key order, the space in s 9 is kept as it is, and
        // the app key is appended with no separator.
        byte[] md5 = MessageDigest.getInstance("MD5").digest("account=u1&session=s 9server-app-key".getBytes(StandardCharsets.UTF_8));
        // %032x pads the MD5 value to 32 lowercase hex digits, so leading zeros are kept.
        assertEquals(String.format("%032x", new BigInteger(1, md5)), activity.getSign(params));
    }

    @Test
    public void accountChangeSwapsTheIdsLogoutClearsThemAndExitFinishes() throws Exception {
        launch();
        activity.onChangeAccountResult("{\"UserId\":\"u2\",\"SessionId\":\"s2\",\"Ext\":\"{\\\"status\\\":\\\"12\\\"}\"}");
        idle();
        assertEquals("u2", field("userId"));
        assertEquals("s2", field("sessionId"));
        activity.onLogoutResult("{}");
        idle();
        assertNull(field("userId"));
        assertNull(field("sessionId"));
        activity.onExitAppResult();
        assertTrue(logs("MainApplication").contains("destroyToolBar"));
        assertTrue(activity.isFinishing());
    }

    /**
     * userId and sessionId are static, so they are read with a null receiver.
     */
    private static Object field(String name) throws Exception {
        Field field = AppActivity.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(null);
    }
}
