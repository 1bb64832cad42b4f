/* Stand-in for the Google Mobile Ads SDK, which no registry here serves: only what the plug-in calls. */
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

/** A banner: once loaded, a click reports clicked, opened and closed; once destroyed, nothing. */
public class AdView extends View {
    private String adUnitId;
    private AdListener adListener = new AdListener() {
    };
    private boolean loaded;
    private boolean destroyed;

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /**
     * This stub ignores the size, whereas the SDK's AdView lays itself out by it.
     */
    public void setAdSize(AdSize adSize) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * No check that a size and a unit id were set, unlike the SDK, which throws
     * IllegalStateException.
     */
    public void loadAd(AdRequest request) {
        FullScreenAd.answer(adUnitId, this, new AdLoadCallback<AdView>() {
            @Override
            public void onAdLoaded(AdView ad) {
                if (!destroyed) {
                    loaded = true;
                    adListener.onAdLoaded();
                }
            }

            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                if (!destroyed) {
                    adListener.onAdFailedToLoad(error);
                }
            }
        });
    }

    public void destroy() {
        destroyed = true;
    }

    @Override
    public boolean performClick() {
        super.performClick();
        if (loaded && !destroyed) {
            adListener.onAdClicked();
            adListener.onAdOpened();
            adListener.onAdClosed();
        }
        return true;
    }
}
