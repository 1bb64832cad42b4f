/*
 * Single setup call per platform SDK, given any Context, such as an activity.
 */
package com.lansara.core.ads.inter;

import android.content.Context;

/**
 * Sets up an ad platform's SDK.
 */
public interface BaseAdInit {
    void init(Context context);
}
