/*
 * Builds the large banner card: a column with a 72 dp icon, title, description and action.
 */
package com.ap.android.trunk.sdk.ad.template;

import android.content.Context;

import com.ap.android.trunk.sdk.ad.nativ.NativeAdInfo;

/**
 * The ad card as a column of icon, title, description and action, for a tall space under the video.
 */
public class LargeBannerTemplate extends CardTemplate {

    public LargeBannerTemplate(Context context, NativeAdInfo info) {
        super(context, info, 72, true, true);
    }
}
