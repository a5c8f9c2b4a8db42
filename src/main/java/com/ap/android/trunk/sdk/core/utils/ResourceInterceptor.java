/*
 * Lets a WebView page load go through HttpURLConnection so that a Referer header can be attached.
 * It copies the request's own headers, sets Referer, and wraps the response stream in a
 * WebResourceResponse whose MIME type and charset are parsed from Content-Type. Returning null at
 * any point leaves the load to the WebView.
 */
package com.ap.android.trunk.sdk.core.utils;

import android.text.TextUtils;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

public class ResourceInterceptor {
    private static final String TAG = ResourceInterceptor.class.getSimpleName();

    /**
     * Loads a GET request of the landing page itself when the page must carry a referer, so the
     * Referer header is sent; null (the WebView loads it) otherwise or on any failure.
     */
    public static WebResourceResponse intercept(WebResourceRequest request, String referer) {
        // Only GET is replayed, since WebResourceRequest gives no access to a request body.
        if (TextUtils.isEmpty(referer) || !"GET".equalsIgnoreCase(request.getMethod())) {
            return null;
        }
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(request.getUrl().toString()).openConnection();
            for (Map.Entry<String, String> header : request.getRequestHeaders().entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
            // Set after the copied headers, so it replaces any Referer the WebView supplied.
            connection.setRequestProperty("Referer", referer);
            // getContentType connects and reads the response headers, so the request is actually
            // sent here.
            String contentType = connection.getContentType();
            String mimeType = null;
            String charset = null;
            if (contentType != null) {
                // Example: text/html; charset=UTF-8 splits into mimeType text/html and charset
                // UTF-8; other parameters are ignored, and the charset= prefix is matched ignoring
                // case.
                String[] parts = contentType.split(";");
                mimeType = parts[0].trim();
                for (int i = 1; i < parts.length; i++) {
                    String part = parts[i].trim();
                    if (part.regionMatches(true, 0, "charset=", 0, 8)) {
                        charset = part.substring("charset=".length());
                    }
                }
            }
            // getInputStream throws for an error status, and the catch turns that into null.
            return new WebResourceResponse(mimeType, charset, connection.getInputStream());
        } catch (Exception e) {
            LogUtils.w(TAG, e.toString());
            return null;
        }
    }
}
