/*
 * Turns on cookie acceptance through CookieManager's process-wide singleton, which affects every
 * WebView in the app.
 */
package com.ap.android.trunk.sdk.core.utils;

import android.webkit.CookieManager;

public class WebViewPreparer {

    /**
     * lets landing pages keep their cookies
     */
    public static void prepare() {
        CookieManager.getInstance().setAcceptCookie(true);
    }
}
