/*
 * Holds the splash's mistaken-click view in place on every frame. Before each draw, it compares
 * that view's FrameLayout params with the margins and gravity given at construction, and puts them
 * back if anything changed them.
 */
package com.ap.android.trunk.sdk.ad.splash;

import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.ap.android.trunk.sdk.ad.utils.ClickMistakeMonitor;

/**
 * Keeps the splash's mistaken-click view at the margins and gravity it had when it was added.
 */
public class ClickMistakeDrawListener implements ViewTreeObserver.OnPreDrawListener {
    private final SplashRootView root;
    private final int leftMargin;
    private final int topMargin;
    private final int rightMargin;
    private final int bottomMargin;
    private final int gravity;

    public ClickMistakeDrawListener(SplashRootView root, int leftMargin, int topMargin, int rightMargin,
                                    int bottomMargin, int gravity, View anchor, ClickMistakeMonitor monitor) {
        this.root = root;
        this.leftMargin = leftMargin;
        this.topMargin = topMargin;
        this.rightMargin = rightMargin;
        this.bottomMargin = bottomMargin;
        this.gravity = gravity;
    }

    /**
     * Runs before every frame while registered on a ViewTreeObserver.
     */
    @Override
    public boolean onPreDraw() {
        // Requires root.clickMistakeView to be set and laid out with FrameLayout.LayoutParams, or
        // this cast fails.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) root.clickMistakeView.getLayoutParams();
        if (params.leftMargin != leftMargin || params.topMargin != topMargin || params.rightMargin != rightMargin
                || params.bottomMargin != bottomMargin || params.gravity != gravity) {
            params.setMargins(leftMargin, topMargin, rightMargin, bottomMargin);
            params.gravity = gravity;
            root.clickMistakeView.setLayoutParams(params);
        }
        // True lets the current frame draw.
        return true;
    }
}
