/*
 * Builds a full-screen interstitial from a native ad's material and lays it over the activity's
 * content view. SplashAssistant builds the creative at the screen's pixel size, and a black,
 * clickable frame holds it with a close label in the top end corner. The listener hears each stage
 * in a fixed order. It gets onShowFailed alone when there is no live activity or no creative.
 * Otherwise it gets onBindViews before the frame is attached and onViewShown after. onClose
 * follows a tap on the close label, once the frame has been removed.
 */
package com.ap.android.trunk.sdk.ad.interstitial;

import android.app.Activity;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ap.android.trunk.sdk.ad.api.AdViewInfo;
import com.ap.android.trunk.sdk.ad.api.splash.SplashAssistant;
import com.ap.android.trunk.sdk.ad.nativ.NativeAdParams;
import com.ap.android.trunk.sdk.core.utils.LogUtils;

import java.util.Collections;

/**
 * Shows a network's native ad as an interstitial: over the whole activity, the creative (built as the splash's,
 * {@link SplashAssistant}) on a dark backdrop, and a close control.
 */
public class NativeInterstitialPresenter {
    /**
     * Tag for this class's log lines.
     */
    private static final String TAG = NativeInterstitialPresenter.class.getSimpleName();

    private final Activity activity;
    private final String placementId;
    private final String slotId;

    public NativeInterstitialPresenter(Activity activity, String placementId, String slotId) {
        this.activity = activity;
        this.placementId = placementId;
        this.slotId = slotId;
    }

    /**
     * Must run on the main thread, since it creates views and attaches them to the activity.
     */
    public void show(NativeAdParams data, final InterstitialViewListener listener) {
        if (activity == null || activity.isFinishing()) {
            listener.onShowFailed("no activity");
            return;
        }
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        // The creative is sized to the whole display in pixels, for example 1080 by 2340 on such a
        // screen, not to the content area.
        View adView = new SplashAssistant(activity, data, null, metrics.widthPixels, metrics.heightPixels).buildAdView();
        if (adView == null) {
            listener.onShowFailed("no material");
            return;
        }
        LogUtils.i(TAG, "show " + slotId + " " + placementId);
        final FrameLayout root = new FrameLayout(activity);
        root.setBackgroundColor(Color.BLACK);
        // Clickable, so taps on the backdrop stop here instead of reaching the activity's views
        // beneath it.
        root.setClickable(true);
        root.addView(adView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        TextView close = new TextView(activity);
        close.setText("\u00D7");
        close.setTextSize(24);
        close.setTextColor(Color.WHITE);
        close.setPadding(24, 8, 24, 8);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Size and position are read before the frame is removed, while it is still laid
                // out, so onClose gets the on-screen bounds.
                AdViewInfo info = new AdViewInfo();
                info.width = root.getWidth();
                info.height = root.getHeight();
                info.x = (int) root.getX();
                info.y = (int) root.getY();
                ((ViewGroup) root.getParent()).removeView(root);
                listener.onClose(info);
            }
        });
        // Added after the creative, so the FrameLayout draws the close label above it.
        root.addView(close, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        // The listener gets the frame and the creative as its clickable views before the frame is
        // attached.
        listener.onBindViews(root, Collections.singletonList(adView));
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(root,
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        listener.onViewShown(root);
    }
}
