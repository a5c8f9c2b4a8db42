/*
 * Stores and reads the app id through SpHelper under the app_id key; getAppId returns an empty
 * string until setAppId has run.
 */
package com.ap.android.trunk.sdk.core.utils;

import android.content.Context;

/**
 * The host's app id, kept in the SDK's preferences by {@code APCore.init}.
 */
public class SharedPrefs {

    private static final String KEY_APP_ID = "app_id";

    public static String getAppId(Context context) {
        return new SpHelper(context).getString(KEY_APP_ID, "", false);
    }

    public static void setAppId(Context context, String appId) {
        new SpHelper(context).putString(KEY_APP_ID, appId, false);
    }
}
