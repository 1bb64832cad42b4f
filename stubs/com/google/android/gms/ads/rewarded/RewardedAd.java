/* Stand-in for the Google Mobile Ads SDK, which no registry here serves: only what the plug-in calls. */
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenAd;
import com.google.android.gms.ads.OnUserEarnedRewardListener;

/** Grants its reward once it has been open 5 s. */
public class RewardedAd extends FullScreenAd {
    public static void load(Context context, String adUnitId, AdRequest request, RewardedAdLoadCallback callback) {
        answer(adUnitId, new RewardedAd(), callback);
    }

    /**
     * Closing the ad before the timer fires gives no reward, whereas the SDK rewards once the ad's
     * own viewing condition is met.
     */
    public void show(Activity activity, OnUserEarnedRewardListener listener) {
        if (open(activity)) {
            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                if (dialog.isShowing()) {
                    listener.onUserEarnedReward(new RewardItem() {
                    });
                }
            }, 5000);
        }
    }
}
