/*
 * Runnable walk-through of the whole plug-in under Robolectric. It prints host steps next to
 * GameCallback output and, through ShadowLog, the app's log lines. It launches the splash, follows
 * the Intent the splash started to build the main activity, then inits the SDK and drives a
 * banner, an interstitial, a reward and an ad name that platform info lacks. Each full-screen ad
 * is closed as a user would close it. Nothing is asserted; the printed trace is the result.
 */
package com.fz.youyinying.goo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.lansara.platform.google.ads.AdInit;
import com.lansara.platform.google.ads.Banner;
import com.lansara.platform.google.ads.Interstitial;
import com.lansara.platform.google.ads.R;
import com.lansara.platform.google.ads.Reward;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * The start, not a test: plays Android's and the Unity game's part around the plug-in and prints
 * what comes back. Run with: mvn -B test -Dtest=UnityHostExample
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample {

    @Test
    public void run() throws Exception {
        // Sends Log output, such as BaseAd's error about a missing ad, to the console.
        ShadowLog.stream = System.out;
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        System.out.println("[host] splash ad showing: " + ShadowDialog.getLatestDialog().isShowing());
        Intent next = shadowOf(splash).getNextStartedActivity();
        System.out.println("[host] splash started " + next.getComponent().getClassName());
        // The class is taken from the Intent rather than named, so the example follows whatever
        // the splash starts.
        Class<? extends Activity> mainCls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        // Passing the Intent means the main activity sees the same getIntent that the splash
        // built.
        Activity main = Robolectric.buildActivity(mainCls, next).setup().get();
        closeFullScreenAd();
        System.out.println("[host] splash finished: " + splash.isFinishing());

        new AdInit().init(main);
        Banner banner = new Banner();
        banner.init("banner", new GameCallback("banner"));
        banner.loadAd();
        Interstitial interstitial = new Interstitial();
        interstitial.init("interstitial", new GameCallback("interstitial"));
        Reward reward = new Reward();
        reward.init("reward", new GameCallback("reward"));
        Interstitial mistake = new Interstitial();
        // There is no such object in platform info, so init logs an error, falls back to an empty
        // config and preloads no id.
        mistake.init("no_such_ad", new GameCallback("no_such_ad"));
        // Runs the posted preload answers, so the interstitial and the reward have cached ads.
        ShadowLooper.idleMainLooper();

        System.out.println("[host] user clicks the banner");
        main.getWindow().getDecorView().findViewById(R.id.google_banner_adview_id).performClick();
        interstitial.loadAd();
        closeFullScreenAd();
        reward.loadAd();
        // Keeps the reward on screen for 5 s, so it completes before it is closed.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        closeFullScreenAd();
        // Shows what the game hears when an ad with no config is loaded.
        mistake.loadAd();
        banner.hideAd();
        System.out.println("[host] banner frame left: "
                + (main.getWindow().getDecorView().findViewById(R.id.google_banner_ad_frame_id) != null));
    }

    private static void closeFullScreenAd() {
        System.out.println("[host] user closes the full-screen ad");
        // Dismissal arrives through the looper, so the idle delivers dismissed before the next
        // step.
        ShadowDialog.getLatestDialog().dismiss();
        ShadowLooper.idleMainLooper();
    }
}
