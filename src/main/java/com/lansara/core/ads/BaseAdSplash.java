/*
 * Adds an init that takes the hosting Activity besides the config name and the callback. The
 * splashActivity field is left for subclasses to set.
 */
package com.lansara.core.ads;

import android.app.Activity;

import com.lansara.core.ads.inter.UnityAdCallback;

/**
 * A splash ad hosted by its own activity, which hands on its lifecycle.
 */
public abstract class BaseAdSplash extends BaseAd {
    protected Activity splashActivity;

    public abstract void init(Activity activity, String name, UnityAdCallback callback);

    public abstract void onDestroy();

    public abstract void onPause();

    public abstract void onRestart();

    public abstract void onResume();

    public abstract void onStop();
}
