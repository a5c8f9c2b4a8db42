/*
 * Builds the medium banner card: a row with a 56 dp icon, title, description and action.
 */
package com.ap.android.trunk.sdk.ad.template;

import android.content.Context;

import com.ap.android.trunk.sdk.ad.nativ.NativeAdInfo;

/**
 * The ad card as a row of icon, title with description, and action.
 */
public class MediumBannerTemplate extends CardTemplate {

    public MediumBannerTemplate(Context context, NativeAdInfo info) {
        super(context, info, 56, false, true);
    }
}
