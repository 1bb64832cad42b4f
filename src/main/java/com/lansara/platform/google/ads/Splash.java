/*
 * Runs a splash screen that shows an app open ad while the main activity launches. init attaches
 * the splash activity and its layout and creates the AppOpenAdManager, so it must run before
 * loadAd. loadAd asks the manager to load or reuse an ad, arms a 5-second timeout and starts the
 * main activity right away. The splash activity finishes when the ad is dismissed, fails to load
 * or show, is not ready, or the timeout fires while the splash has window focus. Showing the ad or
 * stopping the activity cancels the timeout.
 */
package com.lansara.platform.google.ads;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateUtils;
import android.util.Log;

import com.lansara.core.ScApp;
import com.lansara.core.ads.BaseAd;
import com.lansara.core.ads.BaseAdSplash;
import com.lansara.core.ads.inter.UnityAdCallback;
import com.lansara.core.utils.StringUtils;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

import java.util.Date;

public class Splash extends BaseAdSplash {
    private static final String TAG = Splash.class.getSimpleName();

    private final static int MSG_AD_TIMEOUT = 1001;
    /**
     * In milliseconds: 5000 ms gives the ad five seconds to appear before the timeout message
     * fires.
     */
    private static final int AD_TIMEOUT = 5000;
    private AppOpenAdManager appOpenAdManager;

    /**
     * Built with the Handler(Callback) constructor, so the message runs on the looper of the
     * thread that creates this Splash. The splash is finished only while it has window focus;
     * otherwise the timeout does nothing.
     */
    private final Handler timeoutHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (splashActivity.hasWindowFocus()) {
                Log.d(TAG, "timeoutHandler splashActivity.finish");
                splashActivity.finish();
            }
            return false;
        }
    });

    @Override
    public void init(Activity activity, String name, UnityAdCallback unityAdCallback) {
        this.splashActivity = activity;
        // An empty name is replaced with "sc_default_splash", so name is never empty after this
        // point.
        if (StringUtils.isEmpty(name)) {
            name = "sc_default_splash";
        }
        // super.init receives the possibly replaced name and the callback, and the layout is set
        // after it.
        super.init(name, unityAdCallback);

        activity.setContentView(R.layout.activity_splash);
        appOpenAdManager = new AppOpenAdManager();
    }

    @Override
    protected boolean initParams() {
        if (StringUtils.isEmpty(adId) && adIds.length == 0) {
            Log.e(TAG, "ad_id and ad_ids is empty, can not load ad.");
            return false;
        }
        return true;
    }

    @Override
    public void loadAd() {
        // The listener finishes the splash. It is called on dismissal, on show failure, on load
        // failure, and when no valid ad is ready. It is not called when a load is already running
        // or an ad is already showing.
        appOpenAdManager.loadAd(adId, splashActivity, new OnShowAdCompleteListener() {
            @Override
            public void onShowAdComplete() {
                Log.d(TAG, "onShowAdComplete splashActivity.finish");
                splashActivity.finish();
            }
        });

        // Removing any pending message first keeps only one timeout armed when loadAd runs more
        // than once.
        timeoutHandler.removeMessages(MSG_AD_TIMEOUT);
        timeoutHandler.sendEmptyMessageDelayed(MSG_AD_TIMEOUT, AD_TIMEOUT);

        // The main activity starts right away, alongside the ad load. If mainActivityCls is not
        // set, only an error is logged and nothing is started.
        if (BaseAd.mainActivityCls == null) {
            Log.e("BaseAdSplash", "必须在 Application 中 调用 setMainActivityCls(MainActivity.class); 设置主Activity");
        } else {
            Intent intent = new Intent(splashActivity, BaseAd.mainActivityCls);
            splashActivity.startActivity(intent);
        }
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onPause() {
    }

    @Override
    public void onRestart() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onStop() {
        // Cancels the timeout so that a stale message does not finish a stopped splash.
        timeoutHandler.removeMessages(MSG_AD_TIMEOUT);
    }

    @Override
    public void handlePreload(String adId, int seq, BaseAd.OnPreloadSuccess onPreloadSuccess) {

    }

    /** Inner class that loads and shows app open ads. */
    private class AppOpenAdManager {

        // Showing and preloading logs
        private static final String LOG_TAG = "Splash";

        private AppOpenAd appOpenAd = null;
        /**
         * Blocks a second load while one is running. Both load callbacks clear it.
         */
        private boolean isLoadingAd = false;
        /**
         * True from show until dismissal or show failure, which blocks a second show of the same
         * ad.
         */
        private boolean isShowingAd = false;
        /**
         * Time of the last successful load, in milliseconds since the epoch. It is read only while
         * appOpenAd is non-null.
         */
        private long loadTime = 0;

        /** Constructor. */
        public AppOpenAdManager() {
        }

        /** Loads an ad, or shows the cached one if still valid. */
        private void loadAd(String adId, Activity activity, OnShowAdCompleteListener onShowAdCompleteListener) {
            // A repeated call during loading returns without calling the listener; the pending
            // load's callback ends the flow.
            if (isLoadingAd) {
                return;
            }

            // A cached ad less than four hours old is shown directly, without a new request.
            if (isAdAvailable()) {
                showAdIfAvailable(activity, onShowAdCompleteListener);
                return;
            }

            isLoadingAd = true;
            AdRequest request = new AdRequest.Builder().build();
            // The orientation is read from ScApp.isLandscape when the request is made.
            final int orientation = ScApp.isLandscape() ? AppOpenAd.APP_OPEN_AD_ORIENTATION_LANDSCAPE : AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT;

            AppOpenAd.load(
                    activity, adId, request,
                    orientation,
                    new AppOpenAd.AppOpenAdLoadCallback() {
                        @Override
                        public void onAdLoaded(AppOpenAd ad) {
                            // The ad and its load time are stored before showing, so the
                            // isAdAvailable check in showAdIfAvailable passes.
                            appOpenAd = ad;
                            isLoadingAd = false;
                            loadTime = (new Date()).getTime();
                            Log.d(LOG_TAG, "onAdLoaded.");
                            showAdIfAvailable(activity, onShowAdCompleteListener);
                        }

                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            isLoadingAd = false;
                            Log.d(LOG_TAG, "onAdFailedToLoad: " + loadAdError.getMessage());
                            onShowAdCompleteListener.onShowAdComplete();
                        }
                    });
        }

        /** Check if ad was loaded less than n hours ago. */
        private boolean wasLoadTimeLessThanNHoursAgo(long numHours) {
            // Example: with numHours 4 the limit is 4 * 3,600,000 = 14,400,000 ms, so an ad loaded
            // 14,400,001 ms ago is no longer available.
            long dateDifference = (new Date()).getTime() - this.loadTime;
            return (dateDifference < (DateUtils.HOUR_IN_MILLIS * numHours));
        }

        /** Check if ad exists and can be shown. */
        private boolean isAdAvailable() {
            return appOpenAd != null && wasLoadTimeLessThanNHoursAgo(4);
        }

        /** Shows the ad if one isn't already showing. */
        private void showAdIfAvailable(
                final Activity activity, final OnShowAdCompleteListener onShowAdCompleteListener) {
            // If the app open ad is already showing, do not show the ad again.
            if (isShowingAd) {
                Log.d(LOG_TAG, "The app open ad is already showing.");
                return;
            }

            // If the app open ad is not available yet, invoke the callback.
            if (!isAdAvailable()) {
                Log.d(LOG_TAG, "The app open ad is not ready yet.");
                onShowAdCompleteListener.onShowAdComplete();
                return;
            }
            Log.d(LOG_TAG, "Will show ad.");

            appOpenAd.setFullScreenContentCallback(
                    new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            // The ad is cleared after dismissal or failure, so the next loadAd
                            // must request a new one.
                            appOpenAd = null;
                            isShowingAd = false;
                            Log.d(LOG_TAG, "onAdDismissedFullScreenContent.");
                            onShowAdCompleteListener.onShowAdComplete();
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                            appOpenAd = null;
                            isShowingAd = false;
                            Log.d(LOG_TAG, "onAdFailedToShowFullScreenContent: " + adError.getMessage());
                            onShowAdCompleteListener.onShowAdComplete();
                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            Log.d(LOG_TAG, "onAdShowedFullScreenContent.");
                            // Once the ad is visible the timeout is cancelled, so the splash stays
                            // until the ad is dismissed.
                            timeoutHandler.removeMessages(MSG_AD_TIMEOUT);
                        }
                    });
            isShowingAd = true;
            appOpenAd.show(activity);
        }
    }

    /**
     * Signals the end of the app open ad flow. Splash uses it to finish the splash activity.
     */
    public interface OnShowAdCompleteListener {
        void onShowAdComplete();
    }
}
