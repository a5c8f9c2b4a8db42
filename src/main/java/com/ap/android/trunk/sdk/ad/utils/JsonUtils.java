/*
 * Parses JSON object text into a fresh mutable HashMap; a singleton accessor exists alongside the
 * static method.
 */
package com.ap.android.trunk.sdk.ad.utils;

import com.ap.android.trunk.sdk.core.utils.JSONUtils;

import org.json.JSONObject;

import java.util.HashMap;

/**
 * JSON text of the SDK's own ads to plain maps.
 */
public class JsonUtils {
    private static final JsonUtils INSTANCE = new JsonUtils();

    public static JsonUtils getInstance() {
        return INSTANCE;
    }

    /**
     * a JSON object's text as a map (objects as maps, arrays as lists); empty for null or text that is no object
     */
    public static HashMap<String, Object> toMap(String json) {
        try {
            // Any failure while parsing or converting lands in the catch, so callers never see an
            // exception, only an empty map; the outer map is a new HashMap.
            return new HashMap<>(JSONUtils.toMap(new JSONObject(json)));
        } catch (Exception e) {
            return new HashMap<>();
        }
    }
}
