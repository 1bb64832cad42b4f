/*
 * Shows one banner ad over the main activity's window. initParams reads the position and width.
 * loadAd builds a transparent full-window frame that holds an AdView placed by gravity, and hideAd
 * tears it down. Both loadAd and hideAd find the earlier banner through two fixed view IDs on the
 * decor view, destroy its AdView and remove its frame, so only one banner frame from this class
 * stays attached. Ad events go to the base class's onUnityAd callbacks. handlePreload is empty, so
 * this class does no preloading.
 */
package com.lansara.platform.google.ads;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lansara.core.ScApp;
import com.lansara.core.ads.BaseAd;
import com.lansara.core.ads.BaseAdPlatform;
import com.lansara.core.ads.enums.EnumAdPosition;
import com.lansara.core.utils.StringUtils;
import com.lansara.core.utils.Utils;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

import java.util.Random;

public class Banner extends BaseAdPlatform {
    private final static String TAG = Banner.class.getSimpleName();

    /**
     * Holds a position name from the ad params. loadAd may overwrite "random" with a concrete
     * name, so later loads reuse that choice.
     */
    private String position;
    /**
     * Used only in landscape. initParams defaults it to 0.5.
     */
    private double width;

    @Override
    protected boolean initParams() {
        // Returns false, marking the params unusable, only when neither adId nor any entry in
        // adIds is set.
        if (StringUtils.isEmpty(adId) && adIds.length == 0) {
            Log.e(TAG, "ad_id and ad_ids is empty, can not load ad.");
            return false;
        }

        this.position = getAdParam("position", EnumAdPosition.bottom.name());
        this.width = getAdParam("width", 0.5);
        return true;
    }

    @Override
    public void loadAd() {
        // The views are built on the calling thread but attached inside runOnUiThread below.
        ViewGroup windowLayout = (ViewGroup) ScApp.getMainActivity().getWindow().getDecorView();
        FrameLayout frameLayout = new FrameLayout(ScApp.getMainActivity());
        frameLayout.setId(R.id.google_banner_ad_frame_id);
        frameLayout.setBackground(new ColorDrawable(Color.TRANSPARENT));

        // In portrait the AdView always spans the full window width.
        int w = ViewGroup.LayoutParams.MATCH_PARENT;

        // In landscape, width > 1 is a dp value, otherwise a fraction of the longer screen side
        if (ScApp.isLandscape()) {
            // Example: a width of 320 becomes dip2px(320), the pixel count for the device density.
            if (this.width > 1) {
                w = Utils.dip2px(ScApp.getMainActivity(), (float) this.width);
            } else {
                // Example: a width of 0.5 on a 1920x1080 screen gives a longer side of 1920, so w
                // = 960 px. A width of exactly 1 also takes this branch and spans the whole longer
                // side.
                int[] wh = Utils.getScreenWH(ScApp.getMainActivity());
                double longerSide = Math.max(wh[0], wh[1]);
                w = (int) (longerSide * this.width);
            }
        }
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(w, ViewGroup.LayoutParams.WRAP_CONTENT);
        if (EnumAdPosition.random.name().equals(this.position)) {
            // nextInt(length - 1) + 1 gives an index from 1 to length - 1, so the first declared
            // EnumAdPosition constant is never picked. The result replaces the field.
            this.position = EnumAdPosition.values()[new Random().nextInt(EnumAdPosition.values().length - 1) + 1].name();
        }
        if (EnumAdPosition.center.name().equals(this.position)) {
            layoutParams.gravity = Gravity.CENTER;
        } else if (EnumAdPosition.top.name().equals(this.position)) {
            layoutParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        } else if (EnumAdPosition.topLeft.name().equals(this.position)) {
            layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
        } else if (EnumAdPosition.topRight.name().equals(this.position)) {
            layoutParams.gravity = Gravity.TOP | Gravity.RIGHT;
        } else if (EnumAdPosition.bottomLeft.name().equals(this.position)) {
            layoutParams.gravity = Gravity.BOTTOM | Gravity.LEFT;
        } else if (EnumAdPosition.bottomRight.name().equals(this.position)) {
            layoutParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        } else {
            // Any name not matched above, including bottom and unknown strings, puts the banner at
            // bottom center.
            layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        }

        // The frame covers the whole window. Only the AdView inside it uses the computed width and
        // gravity.
        frameLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // 创建 Banner 广告
        AdView adView = new AdView(ScApp.getMainActivity());
        adView.setId(R.id.google_banner_adview_id);
        adView.setLayoutParams(layoutParams);

        adView.setAdUnitId(adId);
        // AdSize.BANNER is fixed, so w sets only the view's layout width, not the requested ad
        // size.
        adView.setAdSize(AdSize.BANNER);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                onUnityAdLoaded();
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                onUnityAdError(loadAdError.getCode());
            }

            @Override
            public void onAdOpened() {
                onUnityAdOpen();
            }

            @Override
            public void onAdClicked() {
                onUnityAdClick();
            }

            @Override
            public void onAdClosed() {
                onUnityAdDismissed();
            }
        });

        ScApp.getMainActivity().runOnUiThread(() -> {
            // Looks up the frame left by an earlier loadAd. Its AdView is destroyed before the
            // frame is removed, so the old ad is released before the new one is added.
            View preFrame = windowLayout.findViewById(R.id.google_banner_ad_frame_id);
            if (preFrame != null) {
                // 销毁原广告
                AdView originAdView = preFrame.findViewById(R.id.google_banner_adview_id);
                if (originAdView != null) {
                    Log.d(TAG, "loadAd find old adView, do adView.destroy");
                    originAdView.destroy();
                }

                windowLayout.removeView(preFrame);
            }

            frameLayout.addView(adView);
            windowLayout.addView(frameLayout);
            AdRequest adRequest = new AdRequest.Builder().build();
            // The request is sent only after the AdView is attached to the window.
            adView.loadAd(adRequest);
        });
    }

    @Override
    public void handlePreload(String adId, int seq, BaseAd.OnPreloadSuccess onPreloadSuccess) {

    }

    @Override
    public void hideAd() {
        // Performs the same teardown as the start of loadAd. When no banner frame is attached it
        // does nothing.
        ScApp.getMainActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, "hideAd start");
                ViewGroup windowLayout = (ViewGroup) ScApp.getMainActivity().getWindow().getDecorView();
                View preFrame = windowLayout.findViewById(R.id.google_banner_ad_frame_id);
                if (preFrame != null) {
                    // 销毁原广告
                    AdView originAdView = preFrame.findViewById(R.id.google_banner_adview_id);
                    if (originAdView != null) {
                        Log.d(TAG, "hideAd adView.destroy");
                        originAdView.destroy();
                    }

                    Log.d(TAG, "hideAd windowLayout.removeView(preFrame)");
                    windowLayout.removeView(preFrame);
                }
            }
        });
    }
}
