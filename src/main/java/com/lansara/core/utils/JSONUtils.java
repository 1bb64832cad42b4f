/*
 * Null-tolerant readers used when BaseAd parses an ad's config.
 */
package com.lansara.core.utils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads values of a JSON object, falling back to a default when the object or key is absent.
 */
public final class JSONUtils {
    private JSONUtils() {
    }

    public static boolean getBoolean(JSONObject json, String key, boolean defaultValue) {
        return json == null ? defaultValue : json.optBoolean(key, defaultValue);
    }

    public static List<String> getStringList(JSONObject json, String key, List<String> defaultValue) {
        // A missing key, or a value that is not an array, returns the given default list itself
        // rather than a copy.
        JSONArray array = json == null ? null : json.optJSONArray(key);
        if (array == null) {
            return defaultValue;
        }
        List<String> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            // Items that are not strings become their text; for example, 5 becomes "5".
            list.add(array.optString(i));
        }
        return list;
    }
}
