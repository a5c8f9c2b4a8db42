/*
 * Both methods receive the page's current URL and the list of URLs visited on it so far.
 */
package com.ap.android.trunk.sdk.ad.api;

import java.util.List;

/**
 * Told when an ad's landing page (APADViewActivity) opens and closes, with the URLs visited on it so far.
 */
public interface AdCallback {

    void onOpen(String url, List<String> visitedUrls);

    void onClose(String url, List<String> visitedUrls);
}
