/*
 * Gets the system WebView's default user agent. Any failure, such as a missing WebView provider,
 * is logged as a warning and turned into null.
 */
package com.ap.android.trunk.sdk.core.utils;

import android.content.Context;
import android.webkit.WebSettings;

public class UserAgentUtils {
    private static final String TAG = UserAgentUtils.class.getSimpleName();

    public static String getUserAgent(Context context) {
        try {
            return WebSettings.getDefaultUserAgent(context);
        } catch (Exception e) {
            LogUtils.w(TAG, e.toString(), e);
            return null;
        }
    }
}
