/*
 * Robolectric tests of the Google ad classes against the SDK classes under stubs. Each test starts
 * with a fresh UnityPlayerActivity as main activity and one GameCallback that records events. The
 * tests cover AdInit in debug and in release, the banner frame in the decor view, the interstitial
 * and reward flows with their timings, load failures, and BaseAd's seq cache through a probe
 * subclass. Edits to ScApp.getPlatformInfo() change only the in-memory config of the current test.
 */
package com.fz.youyinying.goo;

import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.lansara.core.ScApp;
import com.lansara.core.ads.BaseAdPlatform;
import com.lansara.platform.google.ads.AdInit;
import com.lansara.platform.google.ads.Banner;
import com.lansara.platform.google.ads.Interstitial;
import com.lansara.platform.google.ads.R;
import com.lansara.platform.google.ads.Reward;
import com.unity3d.player.UnityPlayerActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UnityAdsTest {
    private Activity main;
    private final GameCallback game = new GameCallback("ad");

    @Before
    public void startMainActivity() {
        // setup creates and resumes it, so ScApp tracks it as the main activity, and the banner
        // frame later appears in its decor view.
        main = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
    }

    @Test
    public void adInitWritesLimitedAdsAndSetsTestDevicesOutsideRelease() throws Exception {
        ScApp.getPlatformInfo().put("limited_ads", true);
        // Makes ScApp.isRelease return false, because the app shares this ApplicationInfo.
        main.getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        new AdInit().init(main);
        // 0 means the consent value was written as absent; -1 would mean the key was never
        // written.
        assertEquals(0, PreferenceManager.getDefaultSharedPreferences(main).getInt("gad_has_consent_for_cookies", -1));
        // With no test_device_ids in the config, AdInit falls back to these two fixed ids.
        assertEquals(List.of("E4919F4F8580A35C0E2BD376C57A9A75", "5920A931B1CBF9BB66FA69075CF2632E"),
                MobileAds.getRequestConfiguration().getTestDeviceIds());
        // Outside release, a toast announces the ad test mode.
        assertEquals("广告测试模式", ShadowToast.getTextOfLatestToast());

        // A configured list replaces the default ids on the next init.
        ScApp.getPlatformInfo().put("test_device_ids", new JSONArray(List.of("MINE")));
        new AdInit().init(main);
        assertEquals(List.of("MINE"), MobileAds.getRequestConfiguration().getTestDeviceIds());
    }

    @Test
    public void adInitInReleaseSetsNoTestDevicesAndLeavesConsentAlone() throws Exception {
        ScApp.getPlatformInfo().put("limited_ads", false);
        // Seeds an earlier configuration, to show that an init in release leaves it untouched.
        MobileAds.setRequestConfiguration(new RequestConfiguration.Builder().setTestDeviceIds(List.of("BEFORE")).build());
        new AdInit().init(main);
        // Uses contains rather than getInt, so even a value written as a default would fail this
        // check.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(main).contains("gad_has_consent_for_cookies"));
        assertEquals(List.of("BEFORE"), MobileAds.getRequestConfiguration().getTestDeviceIds());
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void bannerFrameReplacedOnReloadAndRemovedOnHide() {
        Banner banner = new Banner();
        banner.init("banner", game);
        // Two loads happen before either answer arrives, and only one frame may remain afterwards.
        banner.loadAd();
        banner.loadAd();
        // Runs the posted load answers; the events checked below show that only one loaded reached
        // the game.
        ShadowLooper.idleMainLooper();
        ViewGroup decor = (ViewGroup) main.getWindow().getDecorView();
        int frames = 0;
        for (int i = 0; i < decor.getChildCount(); i++) {
            // Counts only direct children of the decor view, which is where the banner frame is
            // expected.
            if (decor.getChildAt(i).getId() == R.id.google_banner_ad_frame_id) frames++;
        }
        assertEquals(1, frames);
        View adView = decor.findViewById(R.id.google_banner_adview_id);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) adView.getLayoutParams();
        // With no position or width configured, the banner sits at the bottom center and spans the
        // full width.
        assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, params.gravity);
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, params.width);
        // On a click, the AdView under stubs reports clicked, opened and closed in turn. Banner
        // passes these on as click, open and dismissed.
        adView.performClick();
        assertEquals(List.of("loaded", "click", "open", "dismissed"), game.events);

        banner.hideAd();
        // hideAd removes the whole frame, not just the AdView.
        assertNull(decor.findViewById(R.id.google_banner_ad_frame_id));
    }

    @Test
    public void bannerWidthInLandscapeIsFractionOfLongSideOrDp() throws Exception {
        // 800x400 dp in landscape at xhdpi, which is density 2, so the long side is 1600 px.
        RuntimeEnvironment.setQualifiers("w800dp-h400dp-land-xhdpi");
        JSONObject params = ScApp.getPlatformInfo().getJSONObject("banner");
        params.put("position", "topLeft");
        FrameLayout.LayoutParams fraction = bannerParams();
        // 800 px is half of the 1600 px long side.
        assertEquals(800, fraction.width);
        assertEquals(Gravity.TOP | Gravity.LEFT, fraction.gravity);
        params.put("width", 100);
        // A width of 100 is read as dp: 100 × 2 = 200 px.
        assertEquals(200, bannerParams().width);
    }

    /**
     * Builds a new Banner on each call and reads the layout params without idling, so they are set
     * before any load answer runs.
     */
    private FrameLayout.LayoutParams bannerParams() {
        Banner banner = new Banner();
        banner.init("banner", game);
        banner.loadAd();
        View adView = main.getWindow().getDecorView().findViewById(R.id.google_banner_adview_id);
        return (FrameLayout.LayoutParams) adView.getLayoutParams();
    }

    @Test
    public void interstitialShowsPreloadedAdAndReportsDismissal() {
        Interstitial interstitial = new Interstitial();
        interstitial.init("interstitial", game);
        // Idles first, so the preload started by init succeeds and fills the cache before loadAd
        // shows the ad.
        ShadowLooper.idleMainLooper();
        interstitial.loadAd();
        // The ad shows as a dialog, and its dismissal arrives through the looper, hence the second
        // idle.
        ShadowDialog.getLatestDialog().dismiss();
        ShadowLooper.idleMainLooper();
        // Only loaded and dismissed reach the game; showing the ad reports no open event.
        assertEquals(List.of("loaded", "dismissed"), game.events);
    }

    @Test
    public void interstitialIntervalBlocksSecondShowUntilItPasses() throws Exception {
        // With a 30 s interval, isAdCanShow blocks a show 29 s after the first one and passes at
        // 30 s.
        ScApp.getPlatformInfo().getJSONObject("interstitial").put("interval", 30);
        Interstitial interstitial = new Interstitial();
        interstitial.init("interstitial", game);
        ShadowLooper.idleMainLooper();
        interstitial.loadAd();
        // These 29 s also run the preload that getCacheAd started again, so an ad is cached for
        // the later show.
        ShadowLooper.idleMainLooper(29, SECONDS);
        interstitial.loadAd();
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        ShadowLooper.idleMainLooper(1, SECONDS);
        interstitial.loadAd();
        assertEquals(2, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void rewardCompletesAfterFiveSecondsAndSkipsWhenClosedEarly() {
        Reward reward = new Reward();
        reward.init("reward", game);
        ShadowLooper.idleMainLooper();
        // The reward stays open for 5 s before it is closed.
        reward.loadAd();
        ShadowLooper.idleMainLooper(5, SECONDS);
        ShadowDialog.getLatestDialog().dismiss();
        ShadowLooper.idleMainLooper();
        // complete comes before dismissed, so the reward is reported while the ad is still open.
        assertEquals(List.of("loaded", "loaded", "loaded", "complete", "dismissed"), game.events);

        reward.loadAd();
        // 4 s is short of the 5 s, so closing the ad reports skip instead of complete.
        ShadowLooper.idleMainLooper(4, SECONDS);
        ShadowDialog.getLatestDialog().dismiss();
        ShadowLooper.idleMainLooper();
        assertEquals("skip", game.events.get(game.events.size() - 1));
    }

    @Test
    public void loadFailureReachesGameAndEmptyCacheLogsOrToasts() throws Exception {
        // "bad" fails the ca-app-pub pattern, so every preload of these two configs answers error
        // 1.
        ScApp.getPlatformInfo().getJSONObject("interstitial").put("ad_id", "bad");
        ScApp.getPlatformInfo().getJSONObject("reward").put("ad_id", "bad");
        Interstitial interstitial = new Interstitial();
        interstitial.init("interstitial", game);
        // A second recorder keeps the reward's events apart from the interstitial's.
        GameCallback rewardGame = new GameCallback("reward");
        Reward reward = new Reward();
        reward.init("reward", rewardGame);
        ShadowLooper.idleMainLooper();
        interstitial.loadAd();
        reward.loadAd();
        assertEquals(List.of("error 1"), game.events);
        assertEquals(List.of("error 1", "error 1"), rewardGame.events);
        // The toast comes from the reward, and neither ad opens a dialog.
        assertEquals("No video, please try again later.", ShadowToast.getTextOfLatestToast());
        assertEquals(0, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void cacheHandsOutLowestSeqAndPreloadsItAgain() throws Exception {
        // Probe config: a at seq 0, b at seq 1, c at seq 2.
        ScApp.getPlatformInfo().put("probe", new JSONObject("{\"ad_id\":\"a\",\"ad_ids\":[\"b\",\"c\"]}"));
        CacheProbe probe = new CacheProbe();
        // With a null callback, the onUnityAd events are dropped silently.
        probe.init("probe", null);
        assertEquals(List.of("a#0", "b#1", "c#2"), probe.preloads);
        // The ads are cached out of order on purpose; the TreeMap still hands out seq 0 before seq
        // 2.
        probe.onPreloadSuccess.cache("c", 2, "C");
        probe.onPreloadSuccess.cache("a", 0, "A");
        assertEquals("A", probe.take());
        assertEquals("C", probe.take());
        // b was never cached, so after a and c the cache is empty: take returns null and starts no
        // new preload.
        assertNull(probe.take());
        // Each successful take preloads its own id again: first a#0, then c#2.
        assertEquals(List.of("a#0", "b#1", "c#2", "a#0", "c#2"), probe.preloads);
    }

    /** Records what BaseAd asks to preload, and caches only what the test hands in. */
    private static class CacheProbe extends BaseAdPlatform {
        final List<String> preloads = new ArrayList<>();
        /**
         * Keeps the last callback passed to handlePreload. BaseAd always passes its one cache
         * lambda, so the test can feed the cache directly.
         */
        OnPreloadSuccess onPreloadSuccess;

        @Override
        protected boolean initParams() {
            // Always true, so init preloads every id.
            return true;
        }

        @Override
        public void loadAd() {
        }

        @Override
        public void handlePreload(String adId, int seq, OnPreloadSuccess onPreloadSuccess) {
            preloads.add(adId + "#" + seq);
            this.onPreloadSuccess = onPreloadSuccess;
        }

        Object take() {
            return getCacheAd();
        }
    }
}
