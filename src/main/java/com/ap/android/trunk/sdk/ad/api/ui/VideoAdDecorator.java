/*
 * Adds a single-line white title to the bottom-start corner of the video's container, 12 dp in
 * from its edges. The gravity takes effect when the container is a FrameLayout.
 */
package com.ap.android.trunk.sdk.ad.api.ui;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ap.android.trunk.sdk.ad.nativ.NativeAdInfo;
import com.ap.android.trunk.sdk.ad.utils.DensityUtils;

/**
 * Lays the ad's info over its playing video: the title at the bottom of the video's container.
 */
public class VideoAdDecorator {

    /**
     * @param flag kept for the callers, who always pass false; it changes nothing
     */
    public static void decorate(Activity activity, ViewGroup container, boolean flag, NativeAdInfo info) {
        decorateWithOffset(activity, container, flag, 0, info);
    }

    /**
     * as decorate, raised by offsetPx (the height of a card that covers the bottom of the video)
     */
    public static void decorateWithOffset(Activity activity, ViewGroup container, boolean flag, int offsetPx, NativeAdInfo info) {
        int margin = DensityUtils.dp2px(activity, 12);
        TextView title = new TextView(activity);
        title.setText(info.title);
        title.setTextColor(Color.WHITE);
        // Limited to one line, so a long title is cut off instead of growing upward into the
        // video.
        title.setMaxLines(1);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.START);
        // The bottom margin adds offsetPx to the 12 dp margin, so the title sits just above a card
        // that covers the video's bottom.
        params.setMargins(margin, margin, margin, margin + offsetPx);
        container.addView(title, params);
    }
}
