/*
 * Small view-tree helpers for detaching views, removing tagged children, enlarging touch targets
 * and sizing views by aspect ratio. The size getters fall back to an unconstrained measure pass
 * when a view has not been measured, so they work before layout. heavyDrawViewByAspectRatio builds
 * on them to derive a height from a width.
 */
package com.ap.android.trunk.sdk.core.utils;

import android.graphics.Rect;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewGroup;

public class ViewHelper {

    public static void removeSelfFromParent(View view) {
        // Only a ViewGroup parent can remove the view; a null view, or one without a ViewGroup
        // parent, is left as is.
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    public static void removeAllViews(ViewGroup viewGroup) {
        if (viewGroup != null) {
            viewGroup.removeAllViews();
        }
    }

    /**
     * removes the children whose tag equals the given tag
     */
    public static void removeTaggedView(ViewGroup viewGroup, String tag) {
        // Iterating from the end keeps the remaining indexes valid after each removal; a child
        // whose tag is null never matches.
        for (int i = viewGroup.getChildCount() - 1; i >= 0; i--) {
            if (tag.equals(viewGroup.getChildAt(i).getTag())) {
                viewGroup.removeViewAt(i);
            }
        }
    }

    /**
     * widens the touch area of the view by px on each side, through its parent
     */
    public static void setTouchDelegate(final View view, final int px) {
        // A parent holds only one TouchDelegate, so calling this for a second child of the same
        // parent replaces the first child's delegate.
        final View parent = (View) view.getParent();
        // Posting defers the work until the parent has been laid out, so getHitRect returns real
        // bounds rather than zeros.
        parent.post(new Runnable() {
            @Override
            public void run() {
                Rect rect = new Rect();
                view.getHitRect(rect);
                // A negative inset grows the rect; px 10 on a hit rect of 0,0-100,50 gives
                // -10,-10-110,60.
                rect.inset(-px, -px);
                parent.setTouchDelegate(new TouchDelegate(rect, view));
            }
        });
    }

    /**
     * the measured width, measuring the view first when it has none
     */
    public static int getMeasuredWidth(View view) {
        // A view whose real measured width is 0 is measured again on every call.
        if (view.getMeasuredWidth() == 0) {
            measure(view);
        }
        return view.getMeasuredWidth();
    }

    public static int getMeasuredHeight(View view) {
        if (view.getMeasuredHeight() == 0) {
            measure(view);
        }
        return view.getMeasuredHeight();
    }

    /**
     * the laid-out height, or the measured one before layout
     */
    public static int getViewHeight(View view) {
        return view.getHeight() > 0 ? view.getHeight() : getMeasuredHeight(view);
    }

    /**
     * sets the view's height from its width by the aspect ratio width:height; null when obj is no view
     */
    public static View heavyDrawViewByAspectRatio(Object obj, float width, float height) {
        if (!(obj instanceof View)) {
            return null;
        }
        View view = (View) obj;
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // Example: a 16:9 ratio with a measured width of 320 gives a height of (int)(320*9/16) =
        // 180; the result is truncated, and the view must already have layout params.
        params.height = (int) (getMeasuredWidth(view) * height / width);
        view.setLayoutParams(params);
        return view;
    }

    private static void measure(View view) {
        // UNSPECIFIED lets the view take its preferred size, which may differ from what a real
        // parent layout would give it.
        int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(spec, spec);
    }
}
