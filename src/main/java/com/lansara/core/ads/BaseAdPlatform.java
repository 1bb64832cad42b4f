package com.lansara.core.ads;

/**
 * An ad that Unity shows and hides in the main activity.
 */
public abstract class BaseAdPlatform extends BaseAd {

    /**
     * Nothing to hide by default.
     */
    public void hideAd() {
    }
}
