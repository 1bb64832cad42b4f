/*
 * Preloads interstitial ads and shows one from the cache on demand. handlePreload loads an ad for
 * a given ID and sequence and passes it to the cache callback. Later, loadAd takes the cached ad
 * from getCacheAd on the UI thread and shows it. Load and show failures reach onUnityAdError with
 * the SDK error code, and a dismissal reaches onUnityAdDismissed.
 */
package com.lansara.platform.google.ads;

import android.util.Log;

import com.lansara.core.ScApp;
import com.lansara.core.ads.BaseAd;
import com.lansara.core.ads.BaseAdPlatform;
import com.lansara.core.utils.StringUtils;
import com.lansara.core.utils.Utils;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public class Interstitial extends BaseAdPlatform {
    private final static String TAG = Interstitial.class.getSimpleName();

    @Override
    protected boolean initParams() {
        if (StringUtils.isEmpty(adId) && adIds.length == 0) {
            Log.e(TAG, "ad_id and ad_ids is empty, can not load ad.");
            return false;
        }
        return true;
    }

    @Override
    public void handlePreload(final String adId, final int seq, BaseAd.OnPreloadSuccess onPreloadSuccess) {
        AdRequest adRequest = new AdRequest.Builder().build();
        // The ad is cached only when loading succeeds. On failure nothing is stored, and only the
        // error code is reported.
        InterstitialAd.load(ScApp.getMainActivity(), adId, adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd interstitialAd) {
                Log.i(TAG, "onAdLoaded");
                onPreloadSuccess.cache(adId, seq, interstitialAd);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                Log.e(TAG, String.format("domain: %s, code: %d, message: %s",
                        loadAdError.getDomain(), loadAdError.getCode(), loadAdError.getMessage()));
                onUnityAdError(loadAdError.getCode());
            }
        });
    }

    @Override
    public void loadAd() {
        // 当前广告是否可以展示
        if (!isAdCanShow()) {
            // When the base class disallows showing, loadAd returns without taking an ad or firing
            // any callback.
            Log.e(TAG, "AD set can not show.");
            return;
        }

        Utils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The cast expects the cache to hold InterstitialAd objects stored by
                // handlePreload. A null result is only logged, and no callback fires.
                InterstitialAd interstitialAd = (InterstitialAd) getCacheAd();
                if (interstitialAd == null) {
                    Log.e(TAG, "getCacheAd null.");
                } else {
                    show(interstitialAd);
                }
            }
        });
    }

    private void show(InterstitialAd interstitialAd) {
        // The callback is set before show, so the shown, failed and dismissed events all reach it.
        interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                // Called when fullscreen content is dismissed.
                Log.d(TAG, "The ad was dismissed.");
                onUnityAdDismissed();
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                // Called when fullscreen content failed to show.
                Log.e(TAG, "The ad failed to show. code=" + adError.getCode() + ", msg=" + adError.getMessage());
                onUnityAdError(adError.getCode());
            }

            @Override
            public void onAdShowedFullScreenContent() {
                // Called when fullscreen content is shown.
                Log.d("TAG", "The ad was shown.");
                // Loaded is reported when the ad appears on screen, not when handlePreload
                // finished.
                onUnityAdLoaded();
            }
        });

        interstitialAd.show(ScApp.getMainActivity());
    }

}
