/*
 * Events are stored as short strings in arrival order, for example "error 1" for onAdError(1).
 * Tests compare the whole list, so an extra or reordered event makes them fail.
 */
package com.fz.youyinying.goo;

import com.lansara.core.ads.inter.UnityAdCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Plays the Unity game's part: records and prints each event of one ad.
 */
class GameCallback implements UnityAdCallback {
    final List<String> events = new ArrayList<>();
    private final String ad;

    GameCallback(String ad) {
        this.ad = ad;
    }

    private void on(String event) {
        events.add(event);
        System.out.println("[game] " + ad + ": " + event);
    }

    public void onAdLoaded() { on("loaded"); }

    public void onAdError(int code) { on("error " + code); }

    public void onAdOpen() { on("open"); }

    public void onAdClick() { on("click"); }

    public void onAdDismissed() { on("dismissed"); }

    public void onAdSkip() { on("skip"); }

    public void onAdComplete() { on("complete"); }
}
