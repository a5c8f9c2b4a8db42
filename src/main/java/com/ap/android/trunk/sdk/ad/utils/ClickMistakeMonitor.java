/*
 * Watches one view for taps that count as mistaken clicks. attach installs a touch listener that
 * records the down and up points; on each up, it adds the view's size and reports everything. The
 * second constructor adapts a bare callback by ignoring those details.
 */
package com.ap.android.trunk.sdk.ad.utils;

import android.view.MotionEvent;
import android.view.View;

import com.ap.android.trunk.sdk.ad.api.AdViewInfo;

/**
 * Watches a view that only a mistaken tap reaches: a tap on it goes to the listener as a mistaken click, with the
 * view's size and the touch points to a {@link ClickMistakeListener}, bare to an {@link OnClickListener}.
 */
public class ClickMistakeMonitor {
    public interface ClickMistakeListener {
        void onClickByMistake(AdViewInfo info);
    }

    public interface OnClickListener {
        void onClickDetected();
    }

    /**
     * Kept only for callers to read; the tap handling does not use them.
     */
    public final String slotId;
    public final String placementId;
    private final ClickMistakeListener listener;

    public ClickMistakeMonitor(String slotId, String placementId, ClickMistakeListener listener) {
        this.slotId = slotId;
        this.placementId = placementId;
        this.listener = listener;
    }

    public ClickMistakeMonitor(String slotId, String placementId, final OnClickListener clickListener) {
        // Wraps the bare callback so attach has a single listener type to call.
        this(slotId, placementId, new ClickMistakeListener() {
            @Override
            public void onClickByMistake(AdViewInfo info) {
                clickListener.onClickDetected();
            }
        });
    }

    public void attach(View view) {
        // One info object serves every tap on this view, so the listener gets the same instance
        // each time with its fields overwritten.
        final AdViewInfo info = new AdViewInfo();
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Points are relative to the view. A move or cancel is ignored, so only an up
                // reports a click.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    info.downX = (int) event.getX();
                    info.downY = (int) event.getY();
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    info.upX = (int) event.getX();
                    info.upY = (int) event.getY();
                    info.width = v.getWidth();
                    info.height = v.getHeight();
                    listener.onClickByMistake(info);
                }
                // Every event is consumed, so the view's own click handling and long press never
                // run.
                return true;
            }
        });
    }
}
