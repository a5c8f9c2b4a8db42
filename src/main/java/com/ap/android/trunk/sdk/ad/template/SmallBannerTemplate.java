/*
 * Builds the small banner card: a row with a 40 dp icon, title and action, without the
 * description.
 */
package com.ap.android.trunk.sdk.ad.template;

import android.content.Context;

import com.ap.android.trunk.sdk.ad.nativ.NativeAdInfo;

/**
 * The ad card as a row of icon, title and action, for a short space under the video.
 */
public class SmallBannerTemplate extends CardTemplate {

    public SmallBannerTemplate(Context context, NativeAdInfo info) {
        super(context, info, 40, false, false);
    }
}
