/*
 * Launch activity that creates one Splash ad, sets it up, starts its load and then forwards each
 * lifecycle step to it after the platform's own handling. The Splash instance is created with the
 * activity and lives exactly as long as it.
 */
package com.fz.youyinying.goo;

import android.app.Activity;
import android.os.Bundle;

import com.lansara.platform.google.ads.Splash;

/**
 * The launcher: hosts the app-open splash ad, which starts the main activity.
 */
public class SplashActivity extends Activity {
    private final Splash splash = new Splash();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Passing null for the name and the callback leaves the choice of config, and whether any
        // game callback exists, to Splash.
        splash.init(this, null, null);
        splash.loadAd();
    }

    @Override
    protected void onResume() {
        super.onResume();
        splash.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        splash.onPause();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        splash.onRestart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        splash.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        splash.onDestroy();
    }
}
