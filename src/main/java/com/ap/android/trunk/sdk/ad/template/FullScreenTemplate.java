/*
 * Builds the full-screen card: a column with a 96 dp icon, title, description and action.
 */
package com.ap.android.trunk.sdk.ad.template;

import android.content.Context;

import com.ap.android.trunk.sdk.ad.nativ.NativeAdInfo;

/**
 * The ad card as the card over the whole screen, a column of icon, title, description and action.
 */
public class FullScreenTemplate extends CardTemplate {

    public FullScreenTemplate(Context context, NativeAdInfo info) {
        super(context, info, 96, true, true);
    }
}
