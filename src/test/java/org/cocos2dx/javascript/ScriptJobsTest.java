/*
 * Tests the static AppActivity methods that the game script calls. Each test launches the
 * activity, makes one call and then checks what came of it. That may be a call back into the
 * script (awaitCall by function name), a line logged under a tag, a started intent, a toast, the
 * clipboard or a saved file. share() and picture() build the JSON that share calls take, pointing
 * at solid-colour PNGs in a temporary folder.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.webkit.WebView;

import com.beldaza.ProtocolWebViewActivity;
import com.beldaza.h5.GameApplication;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Arrays;

import javax.imageio.ImageIO;

public class ScriptJobsTest extends AppTestBase {
    /**
     * A new folder for each test, removed afterwards; it holds the PNGs that share() refers to.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void appInfoReportsTheDeviceIds() throws Exception {
        launch();
        await("cdid", () -> !GameApplication.cdid.isEmpty());
        AppActivity.getAppInfo("");
        // Waits until the script has received AndroidToTs_version once and yields the JSON object
        // passed with it.
        JSONObject info = awaitCall("AndroidToTs_version", 1);
        assertEquals("1.0", info.getString("versionName"));
        assertEquals("", info.getString("_oaid"));
        assertEquals(GameApplication.cdid, info.getString("cdid"));
        assertEquals(GameApplication.rdid, info.getString("rdid"));
        assertTrue(info.getString("smdid").startsWith("sm"));
        assertEquals("default", info.getString("adCode"));
        // device_id and android_id carry the same value, and the Reyun register and login lines in
        // a later test use it as well.
        assertEquals("a1b2c3d4e5f60718", info.getString("device_id"));
        assertEquals("a1b2c3d4e5f60718", info.getString("android_id"));
        assertEquals(Build.MODEL, info.getJSONObject("device_info").getString("device_model"));
    }

    @Test
    public void privacyPageOpensTheProtocolUrlInPortrait() {
        launch();
        // Only starts the privacy page; idle() lets the main looper deliver that start before the
        // intent is read.
        AppActivity.concealMsg("");
        idle();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ProtocolWebViewActivity.class.getName(), intent.getComponent().getClassName());
        // The page is built from the very intent AppActivity sent, so the portrait orientation and
        // the URL both prove extras that AppActivity set.
        ProtocolWebViewActivity page = Robolectric.buildActivity(ProtocolWebViewActivity.class, intent).setup().get();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, page.getRequestedOrientation());
        WebView webView = (WebView) ((android.view.ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("https://privacy.example/protocol.html", shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void adbCheckReadsTheAdbSetting() {
        launch();
        // An unset adb_enabled reads as false, and the value is read again on each call, so
        // setting it to 1 flips the result.
        assertFalse(AppActivity.getEnableAdb());
        Settings.Secure.putInt(activity.getContentResolver(), "adb_enabled", 1);
        assertTrue(AppActivity.getEnableAdb());
    }

    @Test
    public void shareType2SavesTheQrCodeToDcim() throws Exception {
        launch();
        AppActivity.shareImgToWechat(share(2));
        // Type 2 writes to this fixed path under external storage; the write finishes later, so
        // the test waits for a non-empty file.
        File saved = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/zhxdj_share_qrcode.jpg");
        await("the saved picture", () -> saved.length() > 0);
        // The save-success toast.
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareType3CopiesTheH5Url() throws Exception {
        launch();
        AppActivity.shareImgToWechat(share(3));
        idle();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // Type 3 puts h5Url on the clipboard unchanged and shows the copy-success toast.
        assertEquals("https://game.example/h5?playid=p1", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareType0SendsTheComposedPictureToWeChat() throws Exception {
        launch();
        AppActivity.shareImgToWechat(share(0));
        idle();
        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.tencent.mm", sent.getComponent().getPackageName());
        // The share goes to the WeChat package with scene 0 in the request extras.
        assertEquals(0, sent.getIntExtra("_wxapi_sendmessagetowx_req_scene", -1));
        byte[] image = sent.getByteArrayExtra("_wximageobject_imageData");
        Bitmap picture = BitmapFactory.decodeByteArray(image, 0, image.length);
        // The composed picture keeps the 300 by 500 size of the background made in share().
        assertEquals(300, picture.getWidth());
        assertEquals(500, picture.getHeight());
        // Point (10, 250) lies at the left edge, halfway down, on the red background.
        int background = picture.getPixel(10, 250);
        // x = 300 − 15 − 37 = 248 and y = 500 − 15 − 37 = 448, a point near the bottom-right
        // corner where the blue QR code is expected.
        int qr = picture.getPixel(300 - 15 - 37, 500 - 15 - 37);
        // Thresholds instead of exact values, so small colour changes from composing and encoding
        // still pass.
        assertTrue("background", Color.red(background) > 200 && Color.blue(background) < 50);
        assertTrue("QR code", Color.blue(qr) > 200 && Color.red(qr) < 50);
    }

    @Test
    public void analyticsEventsReachReyunTheReportAndShumeng() throws Exception {
        launch();
        AppActivity.trackingPoint("event_pass", "role1", "lv3");
        AppActivity.setShuMengEvent("buy", "");
        assertTrue(logs("Reyun").contains("event:event_pass props:{param3=lv3}"));
        // The report arrives later, so the test waits; its first logged body is parsed as JSON.
        await("the report", () -> !logs("Report").isEmpty());
        JSONObject report = new JSONObject(logs("Report").get(0));
        assertEquals("event_pass", report.getString("act_event"));
        assertEquals("role1", report.getString("act_role_id"));
        assertEquals("default", report.getString("act_adcode"));
        JSONObject shumeng = awaitCall("AndroidToTs_shumeng", 1);
        assertEquals("buy", shumeng.getString("eventCode"));
        assertFalse(shumeng.getString("SessionID").isEmpty());
        assertEquals("com.zqh5.gfcsy", shumeng.getString("pkg"));
    }

    @Test
    public void loginTrackingRegistersOncePerDeviceAndLogsInEveryTime() throws Exception {
        launch();
        login();
        AppActivity.trackingPoint("login", "role1", "");
        AppActivity.trackingPoint("login", "role1", "");
        // Two login calls on one device give one register line and two login lines.
        assertEquals(1, logs("Reyun").stream().filter("register:a1b2c3d4e5f60718"::equals).count());
        assertEquals(2, logs("Reyun").stream().filter("login:a1b2c3d4e5f60718"::equals).count());
        // A name that does not begin with event_ sends no custom event to Reyun.
        assertTrue("no event_ name, no custom event", logs("Reyun").stream().noneMatch(m -> m.startsWith("event:")));
        await("the reports", () -> logs("Report").size() == 2);
    }

    @Test
    public void quotesAndBackslashesReachTheScriptEscaped() throws Exception {
        launch();
        AppActivity.setShuMengEvent("buy", "it's C:\\game");
        awaitCall("AndroidToTs_shumeng", 1);
        String script = logs("JavascriptJavaBridge").get(0);
        // In the evaluated script the quote becomes \' and the single backslash of the input
        // appears as four.
        assertTrue(script, script.contains("it\\'s C:\\\\\\\\game"));
        // Once the script text is evaluated, optMsg reaches the script as the original text.
        assertEquals("it's C:\\game", calls("AndroidToTs_shumeng").get(0).getString("optMsg"));
    }

    @Test
    public void scriptCallbacksAreEvaluatedAsSendMsg2Cocos() {
        launch();
        AppActivity.callSDKJSCallback("pay", "{\"ok\":1}");
        AppActivity.callSDKJSCallback("share", null);
        AppActivity.callJS("f", "1");
        idle();
        // JSON data is passed as a second argument, a null one is left out, and callJS puts its
        // argument in parentheses; idle() lets the queued evaluations run first.
        assertEquals(Arrays.asList("window.SendMsg2Cocos(\"pay\", {\"ok\":1});",
                "window.SendMsg2Cocos(\"share\");", "f(1);"), logs("JavascriptJavaBridge"));
    }

    /**
     * Background 300×500 in red, QR picture 100×100 in blue; shareType picks the action (0, 2 and
     * 3 are tested).
     */
    private String share(int type) throws Exception {
        JSONObject json = new JSONObject();
        json.put("shareType", type);
        json.put("bgUrl", picture("bg", 300, 500, 0xff0000));
        json.put("pageUrl", picture("qr", 100, 100, 0x0000ff));
        json.put("h5Url", "https://game.example/h5?playid=p1");
        return json.toString();
    }

    /**
     * Draws a solid PNG with AWT on the test JVM and returns its file: URI, the form the share
     * JSON carries.
     */
    private String picture(String name, int width, int height, int rgb) throws Exception {
        File file = folder.newFile(name + ".png");
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        int[] pixels = new int[width * height];
        Arrays.fill(pixels, rgb);
        // Fills all width×height pixels from the array, reading it row by row with a stride of
        // width.
        image.setRGB(0, 0, width, height, pixels, 0, width);
        ImageIO.write(image, "png", file);
        return file.toURI().toString();
    }
}
