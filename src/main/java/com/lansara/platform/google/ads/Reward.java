/*
 * Preloads rewarded video ads into the shared cache and shows one on request, reporting whether
 * the user earned the reward. handlePreload loads an ad and caches it. loadAd takes the ad from
 * the cache on the UI thread, attaches a content callback and shows it with a reward listener. The
 * isReward field links the reward listener to the dismissal callback, so each close is reported
 * either as a skip or as a normal dismissal.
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
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

public class Reward extends BaseAdPlatform {
    private final static String TAG = "Reward";

    /**
     * Set to true only by the reward listener. It is reset to false before each show and after
     * each dismissal, so it describes only the current showing.
     */
    private boolean isReward;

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
        Log.d(TAG, "handlePreload start");
        AdRequest adRequest = new AdRequest.Builder().build();
        RewardedAd.load(ScApp.getMainActivity(), adId, adRequest, new RewardedAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadError) {
                Log.e(TAG, "LoadAdError=" + loadError.getMessage());
                onUnityAdError(loadError.getCode());
            }

            @Override
            public void onAdLoaded(RewardedAd rewardedAd) {
                Log.d(TAG, "onAdLoaded");
                // Loaded is reported here after the preload and again when the ad is shown, so
                // callers can see it twice for one ad.
                onUnityAdLoaded();
                onPreloadSuccess.cache(adId, seq, rewardedAd);
            }
        });
    }

    @Override
    public void loadAd() {
        Utils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                RewardedAd rewardedAd = (RewardedAd) getCacheAd();
                // With no cached ad, the caller gets error code 1, a fixed value set by this class
                // rather than an SDK code, and the user sees a toast.
                if (rewardedAd == null) {
                    onUnityAdError(1);
                    Utils.showToastOnUiThread(ScApp.getMainActivity(), "No video, please try again later.");
                } else {
                    // Reset before showing, so a reward from an earlier ad cannot count for this
                    // one.
                    isReward = false;
                    rewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                        @Override
                        public void onAdShowedFullScreenContent() {
                            Log.d(TAG, "onAdShowedFullScreenContent");
                            onUnityAdLoaded();
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                            Log.d(TAG, "onAdFailedToShowFullScreenContent");
                            onUnityAdError(adError.getCode());
                            Utils.showToastOnUiThread(ScApp.getMainActivity(), "Video failed to show, please try again.");
                        }

                        @Override
                        public void onAdDismissedFullScreenContent() {
                            Log.d(TAG, "onAdDismissedFullScreenContent");
                            // Example: if the ad is closed before the reward listener ran,
                            // isReward is false and the result is a skip. If it is closed after,
                            // the caller already got onUnityAdComplete and now gets
                            // onUnityAdDismissed.
                            if (!isReward) {
                                onUnityAdSkip();
                            } else {
                                onUnityAdDismissed();
                            }
                            isReward = false;
                        }
                    });

                    // The dismissal branch above relies on this listener having run before the ad
                    // is closed.
                    rewardedAd.show(ScApp.getMainActivity(), new OnUserEarnedRewardListener() {
                        @Override
                        public void onUserEarnedReward(RewardItem rewardItem) {
                            Log.d(TAG, "The user earned the reward.");
                            isReward = true;
                            onUnityAdComplete();
                        }
                    });
                }
            }
        });
    }

}
