/*
 * Seven event hooks. BaseAd forwards each one only when a callback was given at init.
 */
package com.lansara.core.ads.inter;

/**
 * Ad events handed to the Unity game, which implements this.
 */
public interface UnityAdCallback {
    void onAdLoaded();

    void onAdError(int code);

    void onAdOpen();

    void onAdClick();

    void onAdDismissed();

    void onAdSkip();

    void onAdComplete();
}
