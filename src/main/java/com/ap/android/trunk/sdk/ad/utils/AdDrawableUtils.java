/*
 * Creates the rounded solid background for the SDK's buttons in code.
 */
package com.ap.android.trunk.sdk.ad.utils;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

/**
 * Button backgrounds drawn in code (the SDK ships no resources).
 */
public class AdDrawableUtils {

    /**
     * @return a new rounded, solid background for one button
     */
    public static Drawable createButtonDrawable() {
        // A fresh drawable each call, so buttons never share one instance's state.
        GradientDrawable drawable = new GradientDrawable();
        // The radius is in pixels and is not scaled by screen density.
        drawable.setCornerRadius(12);
        drawable.setColor(Color.rgb(0x33, 0x99, 0xFF));
        return drawable;
    }
}
