/*
 * Runs ScApp's setup, then names UnityPlayerActivity as the main activity class that ScApp watches
 * for.
 */
package com.fz.youyinying.goo;

import com.lansara.core.ScApp;
import com.lansara.core.ads.BaseAd;
import com.unity3d.player.UnityPlayerActivity;

public class App extends ScApp {
    @Override
    public void onCreate() {
        super.onCreate();
        BaseAd.setMainActivityCls(UnityPlayerActivity.class);
    }
}
