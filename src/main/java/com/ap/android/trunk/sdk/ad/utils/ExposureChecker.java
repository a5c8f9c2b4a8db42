/*
 * Works only while attached: it hooks the current window's view tree so that before every frame it
 * measures the target's visible area, and reports only when the half-visible answer flips. Each
 * flip goes to the listener as a state change, followed by a start or end event when that
 * reporting is on. Detaching unhooks both callbacks and forces a final not-shown state, and every
 * global layout pass hands the target to the listener.
 */
package com.ap.android.trunk.sdk.ad.utils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

/**
 * An invisible view that, while attached, watches whether the target view is shown enough on screen
 * (shown, and at least half of its area visible) and tells its listener when that changes.
 */
public class ExposureChecker extends View implements ViewTreeObserver.OnPreDrawListener,
        ViewTreeObserver.OnGlobalLayoutListener {

    public interface ViewShowStateChangeListener {
        void onViewShowStateChanged(boolean showEnough);

        void onShowStart();

        void onShowEnd();

        void onViewChanged(View view);
    }

    /**
     * The view whose exposure is measured; this checker itself draws nothing.
     */
    private final ViewGroup target;
    private ViewShowStateChangeListener listener;
    // whether showing start/end is reported besides the state changes
    private boolean shouldCheckExposureState = true;
    /**
     * Last reported state. It starts false, so nothing is reported until the target first becomes
     * visible enough.
     */
    private boolean showEnough;

    public ExposureChecker(Context context, ViewGroup target, String tag) {
        super(context);
        this.target = target;
        setTag(tag);
    }

    public void setViewShowStateChangeListener(ViewShowStateChangeListener listener) {
        this.listener = listener;
    }

    public void setShouldCheckExposureState(boolean check) {
        this.shouldCheckExposureState = check;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Always 0x0, so adding the checker to a layout takes no space.
        setMeasuredDimension(0, 0);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registered only while attached, because the tree observer belongs to the current window;
        // onDetachedFromWindow removes the same pair.
        getViewTreeObserver().addOnPreDrawListener(this);
        getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnPreDrawListener(this);
        getViewTreeObserver().removeOnGlobalLayoutListener(this);
        // Forces a final false so a showing target always gets onShowEnd before the view leaves
        // the window; nothing is reported if it was already false.
        update(false);
        super.onDetachedFromWindow();
    }

    @Override
    public boolean onPreDraw() {
        update(ViewChecker.isAreaVisible(target, 50));
        // Returning true lets the frame draw; the check only observes.
        return true;
    }

    @Override
    public void onGlobalLayout() {
        listener.onViewChanged(target);
    }

    private void update(boolean shown) {
        // Only transitions are reported; frames that give the same answer again are ignored.
        if (shown == showEnough) {
            return;
        }
        showEnough = shown;
        listener.onViewShowStateChanged(shown);
        if (shouldCheckExposureState) {
            if (shown) {
                listener.onShowStart();
            } else {
                listener.onShowEnd();
            }
        }
    }
}
