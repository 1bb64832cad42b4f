/*
 * Robolectric tests of the splash flow. The Splash ad starts UnityPlayerActivity at once and
 * finishes the splash when its dialog closes or its load fails. Otherwise it finishes after 5
 * seconds, but only if the splash was not stopped. FullScreenAd.answer posts load results to the
 * main looper, so a test can remove that message to act as a network that never replies.
 */
package com.fz.youyinying.goo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.MessageQueue;

import com.lansara.core.ScApp;
import com.unity3d.player.UnityPlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static java.util.concurrent.TimeUnit.SECONDS;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    @Test
    public void splashStartsMainActivityAndFinishesWhenAdIsClosed() {
        // setup drives the activity from create to visible and idles the looper, so the posted
        // load answer has run and the ad dialog is showing.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(UnityPlayerActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertFalse(splash.isFinishing());
        // Dialog delivers its dismiss listener through a message, hence the idle before the check.
        ShadowDialog.getLatestDialog().dismiss();
        ShadowLooper.idleMainLooper();
        assertTrue(splash.isFinishing());
    }

    @Test
    public void splashFinishesWhenAdFailsToLoad() throws Exception {
        // ScApp rereads the asset for each test, so this edit lasts only for this test. The id
        // fails the ca-app-pub pattern, so the load answers with error 1.
        ScApp.getPlatformInfo().getJSONObject("sc_default_splash").put("ad_id", "not-an-ad-unit");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertTrue(splash.isFinishing());
    }

    @Test
    public void splashFinishesAfterTimeoutWithFocusUnlessStopped() {
        ActivityController<SplashActivity> timedOut = startWithLoadNeverAnswering();
        // 4900 ms is just short of 5 s; the next 100 ms reaches it.
        ShadowLooper.idleMainLooper(4900, MILLISECONDS);
        assertFalse(timedOut.get().isFinishing());
        ShadowLooper.idleMainLooper(100, MILLISECONDS);
        assertTrue(timedOut.get().isFinishing());

        ActivityController<SplashActivity> stopped = startWithLoadNeverAnswering();
        // Stopping before the 5 s run out keeps the splash alive past them.
        stopped.pause().stop();
        ShadowLooper.idleMainLooper(5, SECONDS);
        assertFalse(stopped.get().isFinishing());
    }

    /** Creates the splash, then drops the ad load it posted first, as a network that never answers. */
    private static ActivityController<SplashActivity> startWithLoadNeverAnswering() {
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).create();
        MessageQueue queue = Looper.getMainLooper().getQueue();
        // mMessages is the head of the queue's linked list. The load answer is taken to be the
        // first message, and moving the head to its next unlinks it.
        Object load = ReflectionHelpers.getField(queue, "mMessages");
        ReflectionHelpers.setField(queue, "mMessages", ReflectionHelpers.getField(load, "next"));
        // Window focus is granted, since the timed-out case expects finishing while the splash has
        // focus.
        return controller.start().resume().visible().windowFocusChanged(true);
    }
}
