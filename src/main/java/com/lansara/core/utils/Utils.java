/*
 * Small UI helpers: toasts, dispatch to the main thread, and conversions based on screen metrics.
 */
package com.lansara.core.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.widget.Toast;

public final class Utils {
    private Utils() {
    }

    public static void showToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static void showToastOnUiThread(Activity activity, String text) {
        // Hops onto the activity's UI thread, so callers on any thread can show a toast.
        activity.runOnUiThread(() -> showToast(activity, text));
    }

    /**
     * Runs at once on the main thread, else posts to it.
     */
    public static void runOnUiThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            // Creates a new Handler on each call; the runnable runs later, after the caller has
            // returned.
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }

    public static int dip2px(Context context, float dp) {
        // Adding 0.5 before truncating rounds to the nearest pixel: 50 dp at density 2.625 gives
        // 131.25, then 131.75, then 131.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * The screen's {width, height} in pixels.
     */
    public static int[] getScreenWH(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // These follow the current orientation, so width and height swap on rotation.
        return new int[]{metrics.widthPixels, metrics.heightPixels};
    }
}
