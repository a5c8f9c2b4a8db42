/*
 * Wraps one private SharedPreferences file. Each instance is a cheap handle, and getInstance
 * builds a new one on every call rather than caching one.
 */
package com.ap.android.trunk.sdk.core.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's own preferences file.
 */
public class SpHelper {

    private static final String PREFS_NAME = "ap_sdk_prefs";
    private final SharedPreferences prefs;

    public SpHelper(Context context) {
        // Using the application context keeps an Activity passed in from being held by this
        // object.
        prefs = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static SpHelper getInstance(Context context) {
        return new SpHelper(context);
    }

    public void putString(String key, String value, boolean flag) {
        // apply updates memory at once and writes to disk in the background, so a read right after
        // sees the new value, but a crash before the write may lose it.
        prefs.edit().putString(key, value).apply();
    }

    public void putInt(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    public void putFloat(String key, float value) {
        prefs.edit().putFloat(key, value).apply();
    }

    public String getString(String key, String def, boolean flag) {
        return prefs.getString(key, def);
    }

    public void remove(String key) {
        prefs.edit().remove(key).apply();
    }
}
