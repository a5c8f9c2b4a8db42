/*
 * Applies the WebView settings a landing page expects; call it before loading a URL, since the
 * settings affect later loads.
 */
package com.ap.android.trunk.sdk.core.utils;

import android.webkit.WebSettings;
import android.webkit.WebView;

public class WebViewConfigurator {

    /**
     * settings a landing page needs: scripts, DOM storage, the page's own viewport
     */
    public static void configure(WebView webView) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // The wide viewport honours the page's viewport tag, and overview mode zooms out so the
        // page fits the screen width.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
    }
}
