/* Stand-in for the Google Mobile Ads SDK, which no registry here serves: only what the plug-in calls. */
package com.google.android.gms.ads;

public abstract class AdLoadCallback<T> {
    public void onAdLoaded(T ad) {
    }

    public void onAdFailedToLoad(LoadAdError error) {
    }
}
