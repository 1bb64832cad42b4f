/*
 * Base for every ad type. init reads the ad's object from ScApp's platform info, lets the subclass
 * check its params, then asks the subclass to preload every configured id. Subclasses return
 * loaded ads through onPreloadSuccess, which files them in the seq-keyed cache. getCacheAd removes
 * the lowest seq and starts a fresh preload for that same id, so each id refills its own slot.
 * Events for the Unity game go through the onUnityAd methods, which do nothing when no callback
 * was given.
 */
package com.lansara.core.ads;

import android.os.SystemClock;
import android.util.Log;

import com.lansara.core.ScApp;
import com.lansara.core.ads.inter.UnityAdCallback;
import com.lansara.core.utils.JSONUtils;
import com.lansara.core.utils.StringUtils;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;

/**
 * An ad configured by its object in platform info: ad_id, ad_ids and its params. Preloaded ads
 * wait in a cache ordered by seq (0 for ad_id, i + 1 for ad_ids[i]).
 */
public abstract class BaseAd {
    private static final String TAG = BaseAd.class.getSimpleName();

    public static Class<?> mainActivityCls;

    public interface OnPreloadSuccess {
        void cache(String adId, int seq, Object ad);
    }

    protected String adId;
    protected String[] adIds = new String[0];
    private JSONObject adParams = new JSONObject();
    private UnityAdCallback unityAdCallback;
    /**
     * Keyed by seq, so a second ad cached for the same seq replaces the first.
     */
    private final TreeMap<Integer, Object> cache = new TreeMap<>();
    private final OnPreloadSuccess onPreloadSuccess = (id, seq, ad) -> cache.put(seq, ad);
    /**
     * -1 means never shown, so the first call to isAdCanShow always passes.
     */
    private long lastShowTime = -1;

    public static void setMainActivityCls(Class<?> cls) {
        mainActivityCls = cls;
    }

    public void init(String name, UnityAdCallback callback) {
        unityAdCallback = callback;
        // optJSONObject gives null for a missing name or a value that is not an object. Both cases
        // fall back to an empty object, which makes adId null and adIds empty.
        JSONObject params = ScApp.getPlatformInfo().optJSONObject(name);
        if (params == null) {
            Log.e(TAG, "platform info has no ad named " + name);
            params = new JSONObject();
        }
        adParams = params;
        adId = params.optString("ad_id", null);
        adIds = JSONUtils.getStringList(params, "ad_ids", new ArrayList<>()).toArray(new String[0]);
        // When initParams returns false, nothing is preloaded, although the ids have already been
        // read.
        if (initParams()) {
            if (!StringUtils.isEmpty(adId)) {
                handlePreload(adId, 0, onPreloadSuccess);
            }
            for (int i = 0; i < adIds.length; i++) {
                handlePreload(adIds[i], i + 1, onPreloadSuccess);
            }
        }
    }

    /**
     * Takes the cached ad with the lowest seq, and preloads its id again.
     */
    protected Object getCacheAd() {
        Map.Entry<Integer, Object> entry = cache.pollFirstEntry();
        if (entry == null) {
            return null;
        }
        int seq = entry.getKey();
        // Example: with ad_id a and ad_ids [b, c], taking seq 2 preloads adIds[1], which is c,
        // again.
        handlePreload(seq == 0 ? adId : adIds[seq - 1], seq, onPreloadSuccess);
        return entry.getValue();
    }

    protected String getAdParam(String key, String defaultValue) {
        return adParams.optString(key, defaultValue);
    }

    protected double getAdParam(String key, double defaultValue) {
        return adParams.optDouble(key, defaultValue);
    }

    /**
     * True when at least "interval" seconds have passed since it last returned true.
     */
    protected boolean isAdCanShow() {
        long now = SystemClock.elapsedRealtime();
        // Example: interval 30, last shown at 100 s of elapsed time. A call at 129 s fails because
        // 29000 < 30000; a call at 130 s passes and resets the time. A missing interval reads as
        // 0, so every call passes.
        if (lastShowTime >= 0 && now - lastShowTime < getAdParam("interval", 0d) * 1000) {
            return false;
        }
        lastShowTime = now;
        return true;
    }

    protected abstract boolean initParams();

    public abstract void loadAd();

    public abstract void handlePreload(String adId, int seq, OnPreloadSuccess onPreloadSuccess);

    protected void onUnityAdLoaded() {
        if (unityAdCallback != null) unityAdCallback.onAdLoaded();
    }

    protected void onUnityAdError(int code) {
        if (unityAdCallback != null) unityAdCallback.onAdError(code);
    }

    protected void onUnityAdOpen() {
        if (unityAdCallback != null) unityAdCallback.onAdOpen();
    }

    protected void onUnityAdClick() {
        if (unityAdCallback != null) unityAdCallback.onAdClick();
    }

    protected void onUnityAdDismissed() {
        if (unityAdCallback != null) unityAdCallback.onAdDismissed();
    }

    protected void onUnityAdSkip() {
        if (unityAdCallback != null) unityAdCallback.onAdSkip();
    }

    protected void onUnityAdComplete() {
        if (unityAdCallback != null) unityAdCallback.onAdComplete();
    }
}
