/* Stand-in for the Google Mobile Ads SDK, which no registry here serves: only what the plug-in calls. */
package com.google.android.gms.ads;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;

/** What the full-screen ads share: loading, and showing as a plain Dialog. */
public abstract class FullScreenAd {
    private FullScreenContentCallback callback;
    private boolean shown;
    protected Dialog dialog;

    /** Answers on the main looper: an ad unit id not of the form ca-app-pub-.../... fails with code 1. */
    protected static <T> void answer(String adUnitId, T ad, AdLoadCallback<T> loadCallback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (adUnitId != null && adUnitId.matches("ca-app-pub-[^/]+/.+")) {
                loadCallback.onAdLoaded(ad);
            } else {
                loadCallback.onAdFailedToLoad(new LoadAdError(1, "Invalid ad unit id: " + adUnitId, "com.google.android.gms.ads"));
            }
        });
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    /** Opens the Dialog on the activity; closing it is dismissed. Shown once, never on a finishing activity. */
    protected boolean open(Activity activity) {
        if (shown || activity.isFinishing()) {
            callback.onAdFailedToShowFullScreenContent(new AdError(3, "The ad was shown already or the activity is finishing.", "com.google.android.gms.ads"));
            return false;
        }
        shown = true;
        // A Dialog on the given activity stands for the ad here, whereas the SDK shows full-screen
        // ads in an activity of its own.
        dialog = new Dialog(activity);
        dialog.setOnDismissListener(d -> callback.onAdDismissedFullScreenContent());
        dialog.show();
        callback.onAdShowedFullScreenContent();
        return true;
    }
}
