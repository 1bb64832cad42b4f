/*
 * Holds app-wide static state for the ad code: the Application instance, the parsed
 * platform_info.json and the live main activity. onCreate must run before the static getters are
 * used, because isRelease and isLandscape dereference app. The main activity is found by comparing
 * the exact class of each created activity with BaseAd.mainActivityCls, so that class must be set
 * before the activity is created.
 */
package com.lansara.core;

import android.app.Activity;
import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import com.lansara.core.ads.BaseAd;

import org.json.JSONObject;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Application base: loads platform info from the asset platform_info.json and tracks the main
 * activity (the one whose class is BaseAd.mainActivityCls).
 */
public class ScApp extends Application {
    private static final String TAG = ScApp.class.getSimpleName();

    private static ScApp app;
    /**
     * Starts as an empty object, so getPlatformInfo never returns null; with a missing asset every
     * lookup simply finds nothing.
     */
    private static JSONObject platformInfo = new JSONObject();
    private static Activity mainActivity;

    @Override
    public void onCreate() {
        super.onCreate();
        app = this;
        try (InputStream in = getAssets().open("platform_info.json")) {
            platformInfo = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        } catch (Exception e) {
            // A missing or unparsable asset is not fatal: platformInfo keeps its empty default.
            Log.e(TAG, "platform_info.json can not be read", e);
        }
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // This is an exact class match, so a subclass of mainActivityCls is not tracked.
                if (activity.getClass() == BaseAd.mainActivityCls) {
                    mainActivity = activity;
                }
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // Clears only when the destroyed instance is the tracked one, so destroying any
                // other activity keeps the reference.
                if (activity == mainActivity) {
                    mainActivity = null;
                }
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }
        });
    }

    public static JSONObject getPlatformInfo() {
        return platformInfo;
    }

    public static Activity getMainActivity() {
        return mainActivity;
    }

    public static boolean isRelease() {
        return (app.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) == 0;
    }

    public static boolean isLandscape() {
        return app.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }
}
