package com.ap.android.trunk.sdk.ad.nativ;

import android.graphics.Bitmap;

/**
 * A native ad's material, as a network wrapper hands it to the SDK's own splash and interstitial screens.
 */
public class NativeAdParams {
    public final String title;
    public final String desc;
    public final String iconUrl;
    public final String imageUrl;
    public final Bitmap iconBitmap;
    public final Bitmap imageBitmap;
    public final float rating;
    public final long downloadCount;
    public final boolean isApp;
    public final String actionText;

    public NativeAdParams(String title, String desc, String iconUrl, String imageUrl, Bitmap iconBitmap,
                          Bitmap imageBitmap, float rating, long downloadCount, boolean isApp, String actionText) {
        this.title = title;
        this.desc = desc;
        this.iconUrl = iconUrl;
        this.imageUrl = imageUrl;
        this.iconBitmap = iconBitmap;
        this.imageBitmap = imageBitmap;
        this.rating = rating;
        this.downloadCount = downloadCount;
        this.isApp = isApp;
        this.actionText = actionText;
    }
}
