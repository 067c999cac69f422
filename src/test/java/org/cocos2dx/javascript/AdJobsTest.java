/*
 * Drives the ad flows through AppActivity's static entry points and AdManager under Robolectric.
 * It checks the scripts AppActivity hands to the page, the log lines and the content view. A
 * reward request while nothing is loaded answers -1000 and starts a load. A ready reward hides
 * banner, splash and native, then pays and preloads the next one. Banner and native sit
 * bottom-centred in the content view. A banner is refused while the native ad is open, and
 * interstitial and splash are refused while a reward is open. Splash is also refused while an
 * interstitial is open.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.beldaza.h5.AdConfig;
import com.beldaza.h5.AdManager;
import com.bytedance.msdk.api.v2.ad.reward.GMRewardAd;
import com.bytedance.msdk.api.v2.ad.reward.GMRewardedAdListener;
import com.zqh5.gfcsy.libzqsdk.R;

import org.json.JSONObject;
import org.junit.Test;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.stream.Collectors;

public class AdJobsTest extends AppTestBase {

    @Test
    public void aReadyRewardIsShownPaidAndTheNextOnePreloaded() throws Exception {
        launch();
        // The banner is shown first so the test can see the reward show hide it.
        AppActivity.loadBannerAd("true");
        idle();
        AppActivity.loadRewardAd("r");
        // Nothing is loaded yet, so the first request answers -1000 and starts the load that is
        // awaited next.
        assertEquals("-1000", awaitCall("AndroidToTs_ad", 1).getString("errCode"));
        await("the reward ad", () -> AdManager.getAdManager().isRewardReady());
        AppActivity.loadRewardAd("r");
        idle();
        assertNull("the banner is hidden first", bottomAd());
        assertTrue(logs("AdManager").contains("hideSplashAd"));
        assertTrue(logs("AdManager").contains("hideNativeAd"));
        // idle() runs only tasks that are already due. Moving the looper's clock 500 ms forward
        // also runs work posted with a delay, and only after that is the reward answer awaited.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        JSONObject reward = awaitCall("AndroidToTs_ad", 2);
        assertTrue(reward.getBoolean("status"));
        assertEquals("reward", reward.getString("name"));
        assertEquals(1, reward.getInt("amount"));
        assertEquals(0, reward.getInt("rewardClickNum"));
        // Each paid reward also sends a rewardCheck event through AndroidToTs_shumeng.
        assertEquals("rewardCheck", awaitCall("AndroidToTs_shumeng", 1).getString("eventCode"));
        await("the next reward ad", () -> AdManager.getAdManager().isRewardReady());
    }

    @Test
    public void aRewardClosedBeforeItIsVerifiedHandsOnNoReward() throws Exception {
        launch();
        // The argument is the same string the base class stores as ANDROID_ID.
        AdManager.getAdManager().loadRewardAd("a1b2c3d4e5f60718");
        await("the reward ad", () -> AdManager.getAdManager().isRewardReady());
        AppActivity.loadRewardAd("r");
        idle();
        // The player closes the next video before its reward is verified.
        ((GMRewardedAdListener) adManagerField("rewardListener")).onRewardedAdClosed();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // Raw scripts are filtered by prefix, because calls() would fail to parse the empty
        // argument of the second answer as JSON.
        List<String> answers = scripts().stream().filter(s -> s.startsWith("window['AndroidToTs_ad']")).collect(Collectors.toList());
        assertEquals(2, answers.size());
        assertEquals("window['AndroidToTs_ad']('')", answers.get(1));
    }

    @Test
    public void aCachedRewardThatExpiredFailsTheShowAndReloads() throws Exception {
        launch();
        AdManager.getAdManager().loadRewardAd("a1b2c3d4e5f60718");
        await("the reward ad", () -> AdManager.getAdManager().isRewardReady());
        ((GMRewardAd) adManagerField("rewardAd")).destroy(); // no longer ready, as when it expires
        AdManager.getAdManager().showRewardAd("a1b2c3d4e5f60718");
        idle();
        JSONObject answer = awaitCall("AndroidToTs_ad", 1);
        assertFalse(answer.getBoolean("status"));
        assertEquals("-1000", answer.getString("errCode"));
        // The reload runs 10 s later on the main looper, so moving the clock by exactly that much
        // makes a reward ready again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertTrue("reloaded after 10 s", AdManager.getAdManager().isRewardReady());
    }

    @Test
    public void rewardRequestsWhileLoadingOrAfterAFailureAnswerMinus1000UntilTheRetry() throws Exception {
        launch();
        AdConfig.GroMoreRewrdVideoAdUnitId = "";
        AppActivity.loadRewardAd("r");
        AppActivity.loadRewardAd("r");
        idle();
        // With no unit id the load fails. Answers 0 and 1 are the two requests made while loading,
        // and answer 2 is the failure with 40001.
        assertEquals("40001", calls("AndroidToTs_ad").get(2).getString("errCode"));
        // A request made after the failure, before the retry, also gets -1000, as answer 3.
        AppActivity.loadRewardAd("r");
        for (int i = 0; i < 4; i++) {
            JSONObject answer = calls("AndroidToTs_ad").get(i);
            assertFalse(answer.getBoolean("status"));
            assertEquals(i == 2 ? "40001" : "-1000", answer.getString("errCode"));
        }
        // The unit id is restored before the 10 s retry so that the retry can load.
        AdConfig.GroMoreRewrdVideoAdUnitId = "reward-video-unit";
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertTrue("retried after 10 s", AdManager.getAdManager().isRewardReady());
        // Both requests use the same ready ad. The second is answered at once with 40002 and
        // becomes answer 4, ahead of any answer from the first show.
        AppActivity.loadRewardAd("r");
        AppActivity.loadRewardAd("r");
        idle();
        assertEquals("a second show of the same ad fails", "40002", calls("AndroidToTs_ad").get(4).getString("errCode"));
    }

    @Test
    public void bannerShowsAtTheBottomCentreAndHides() throws Exception {
        launch();
        AppActivity.loadBannerAd("true");
        idle();
        View banner = bottomAd();
        // The banner is a child of the content view itself, bottom-centred, holding the one ad
        // view.
        assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, ((FrameLayout.LayoutParams) banner.getLayoutParams()).gravity);
        assertEquals(1, ((ViewGroup) banner).getChildCount());
        AppActivity.loadBannerAd("false");
        idle();
        assertNull(bottomAd());
    }

    @Test
    public void bannerIsRefusedWhileTheNativeAdIsOpen() throws Exception {
        launch();
        AppActivity.loadNativeAd("true");
        idle();
        // The first native call only loads, and the second one shows the ad, so the native ad is
        // open when the banner is asked for.
        AppActivity.loadNativeAd("true");
        idle();
        AppActivity.loadBannerAd("true");
        idle();
        assertTrue(logs("AppActivity").contains("拒绝打开横幅"));
        // The bottom-centred view is still the native container, so the refused banner was never
        // added.
        assertEquals(R.id.iv_listitem_express, bottomAd().getId());
    }

    @Test
    public void interstitialIsShownOnLoadAndReloadedAfterClose() throws Exception {
        launch();
        AppActivity.loadInterstitialFullAd("true");
        // One call loads the interstitial and shows it as soon as it loads. The log then shows it
        // closed, and a fresh one is ready afterwards, all within one idle.
        idle();
        assertTrue(logs("AdManager").contains("onInterstitialFullShow "));
        assertTrue(logs("AdManager").contains("onInterstitialFullClosed "));
        assertTrue(AdManager.getAdManager().isInterstitialFullReady());
    }

    @Test
    public void interstitialAndSplashAreRefusedWhileARewardIsOpen() throws Exception {
        launch();
        AppActivity.loadInterstitialFullAd("true");
        AppActivity.loadRewardAd("r");
        // After this idle the interstitial has shown once and the reward has loaded. The next
        // reward request opens the reward, so the interstitial and splash asked for after it are
        // both refused.
        idle();
        AppActivity.loadRewardAd("r");
        AppActivity.loadInterstitialFullAd("true");
        AppActivity.AppReback_TimeOut("");
        idle();
        assertTrue(logs("AppActivity").contains("拒绝打开插屏"));
        assertTrue(logs("AppActivity").contains("拒绝打开开屏"));
        // Exactly one interstitial show: the one from before the reward opened.
        assertEquals(1, logs("AdManager").stream().filter("onInterstitialFullShow "::equals).count());
        assertFalse(logs("AdManager").contains("showSplashAd"));
    }

    @Test
    public void splashIsRefusedWhileAnInterstitialIsOpen() throws Exception {
        launch();
        AppActivity.loadInterstitialFullAd("true");
        idle();
        AppActivity.loadInterstitialFullAd("true");
        AppActivity.AppReback_TimeOut("");
        // No idle runs after the splash request, so the refusal is logged during the
        // AppReback_TimeOut call itself.
        assertTrue(logs("AppActivity").contains("拒绝打开开屏"));
    }

    @Test
    public void nativeAdLoadsThenRendersAtTheBottomAndHides() throws Exception {
        launch();
        AppActivity.loadNativeAd("true");
        idle();
        ViewGroup container = activity.findViewById(R.id.iv_listitem_express);
        // After the first call the container exists but is still empty, because loading alone does
        // not render the ad.
        assertEquals(0, container.getChildCount());
        AppActivity.loadNativeAd("true");
        idle();
        assertEquals(container, bottomAd());
        assertEquals(1, container.getChildCount());
        AppActivity.loadNativeAd("false");
        idle();
        assertNull(bottomAd());
    }

    @Test
    public void showingTheNativeAdBeforeItLoadedLoadsIt() {
        launch();
        AdManager.getAdManager().showNativeAd();
        idle();
        // isLoadNative is a static flag that resetStatics restores before each test, so a true
        // value here comes from this show call.
        assertTrue(AdManager.isLoadNative);
    }

    @Test
    public void splashOnReturnIsShownFullScreenAndRemovedOnDismiss() throws Exception {
        launch();
        ViewGroup content = activity.findViewById(android.R.id.content);
        int views = content.getChildCount();
        AppActivity.AppReback_TimeOut("");
        idle();
        // A log line under the Reyun tag names unit:splash-unit, the splash id the application
        // configured.
        assertTrue(logs("Reyun").stream().anyMatch(m -> m.contains("unit:splash-unit")));
        assertTrue(logs("AdManager").contains("onAdDismiss"));
        // The content view has as many children as before, so the full-screen splash view was
        // removed again on dismiss.
        assertEquals(views, content.getChildCount());
    }

    @Test
    public void adCodeBecomesTheChannelAndTheReportedAdCode() throws Exception {
        launch();
        AppActivity.setAdCode("cps9");
        AppActivity.setAdCode("");
        assertTrue(logs("GMMediationAdSdk").contains("setUserInfoForSegment channel=cps9"));
        // The empty code is ignored: only one setUserInfoForSegment call is logged, and it is for
        // cps9.
        assertEquals(1, logs("GMMediationAdSdk").stream().filter(m -> m.startsWith("setUserInfoForSegment")).count());
        AppActivity.trackingPoint("level_up", "", "");
        await("the report", () -> !logs("Report").isEmpty());
        // The report carries the last non-empty code as act_adcode, read from the first Report log
        // line as JSON.
        assertEquals("cps9", new JSONObject(logs("Report").get(0)).getString("act_adcode"));
    }

    /**
     * Reads a private field of the AdManager singleton through reflection, which lets tests reach
     * the ad and listener objects it holds.
     */
    private static Object adManagerField(String name) throws Exception {
        Field field = AdManager.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(AdManager.getAdManager());
    }

    /** The ad view at the bottom of the content view (banner or native), or null. */
    private View bottomAd() {
        ViewGroup content = activity.findViewById(android.R.id.content);
        for (int i = 0; i < content.getChildCount(); i++) {
            View child = content.getChildAt(i);
            // Matching on gravity finds either the banner or the native container. The lowest
            // child index wins, so if both were present the earlier child is returned.
            if (child.getLayoutParams() instanceof FrameLayout.LayoutParams
                    && ((FrameLayout.LayoutParams) child.getLayoutParams()).gravity == (Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL)) {
                return child;
            }
        }
        return null;
    }
}
