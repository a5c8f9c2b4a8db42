/*
 * Carries a native ad's texts and already-loaded bitmaps as final fields into the SDK's screens;
 * here SplashAssistant builds the interstitial's creative from it.
 */
package com.ap.android.trunk.sdk.ad.nativ;

import android.graphics.Bitmap;

/**
 * A native ad's material, as a network wrapper hands it to the SDK's own splash and interstitial screens. The
 * screens draw the loaded bitmaps and the texts; the URLs, rating, download count and app flag are not kept.
 */
public class NativeAdParams {
    public final String title;
    public final String desc;
    public final Bitmap iconBitmap;
    public final Bitmap imageBitmap;
    public final String actionText;

    /**
     * iconUrl, imageUrl, rating, downloadCount and isApp are accepted but dropped.
     */
    public NativeAdParams(String title, String desc, String iconUrl, String imageUrl, Bitmap iconBitmap,
                          Bitmap imageBitmap, float rating, long downloadCount, boolean isApp, String actionText) {
        this.title = title;
        this.desc = desc;
        this.iconBitmap = iconBitmap;
        this.imageBitmap = imageBitmap;
        this.actionText = actionText;
    }
}
