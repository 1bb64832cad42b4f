/*
 * Prepares the Mobile Ads SDK for the app from the platform info settings. When limited ads are
 * enabled, it first stores a cookie-consent flag, then starts SDK initialization. In non-release
 * builds it then registers test device IDs in the request configuration and shows a toast. The
 * consent flag is written before initialization, and the test-device configuration is applied
 * after initialization has started.
 */
package com.lansara.platform.google.ads;

import android.content.Context;
import android.preference.PreferenceManager;
import android.util.Log;

import com.lansara.core.ScApp;
import com.lansara.core.ads.inter.BaseAdInit;
import com.lansara.core.utils.JSONUtils;
import com.lansara.core.utils.Utils;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AdInit implements BaseAdInit {
    private static final String TAG = AdInit.class.getSimpleName();

    @Override
    public void init(Context context) {
        // A missing key defaults to false, so limited ads are opt-in through platform info.
        boolean limitedAds = JSONUtils.getBoolean(ScApp.getPlatformInfo(), "limited_ads", false);
        if (limitedAds) {
            Log.i(TAG, "limited_ads=true 启用受限广告");
            // Stores 0 under the SDK's gad_has_consent_for_cookies key in the default shared
            // preferences. apply() writes to disk later, but the in-memory value is visible to
            // readers at once.
            PreferenceManager.getDefaultSharedPreferences(context)
                    .edit()
                    .putInt("gad_has_consent_for_cookies", 0)
                    .apply();

        }
        // Initialization is asynchronous. The listener only logs the adapter status, and nothing
        // here waits for it.
        MobileAds.initialize(context, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
                Log.i(TAG, "status=" + initializationStatus.toString());
            }
        });

        if (!ScApp.isRelease()) {
            List<String> list = JSONUtils.getStringList(ScApp.getPlatformInfo(), "test_device_ids", null);
            // A missing or empty test_device_ids list falls back to the two built-in IDs, so
            // non-release builds always register some test devices.
            if (list == null || list.size() == 0) {
                list = new ArrayList<>();
                list.add("E4919F4F8580A35C0E2BD376C57A9A75");
                list.add("5935F61CF62BED681F493BBC082A54B8");
            }

            Log.i(TAG, "添加测试设备ID：" + Arrays.toString(list.toArray()));
            RequestConfiguration requestConfiguration
                    = new RequestConfiguration.Builder().setTestDeviceIds(list).build();
            MobileAds.setRequestConfiguration(requestConfiguration);

            Utils.showToast(context, "广告测试模式");
        }
    }

}
