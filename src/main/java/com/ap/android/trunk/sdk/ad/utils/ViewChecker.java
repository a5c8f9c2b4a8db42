/*
 * Decides on-screen visibility from attachment, the shown state of the view and its ancestors, and
 * the global visible rectangle; isAreaVisible also compares that rectangle with the view's full
 * size.
 */
package com.ap.android.trunk.sdk.ad.utils;

import android.graphics.Rect;
import android.view.View;

/**
 * Whether a view is seen on the screen.
 */
public class ViewChecker {

    /**
     * @return whether the view is attached, shown and has some of its area on the screen
     */
    public static boolean isVisible(View view) {
        return view != null && view.isAttachedToWindow() && view.isShown() && view.getGlobalVisibleRect(new Rect());
    }

    /**
     * @return whether at least percent % of the view's area is on the screen
     */
    public static boolean isAreaVisible(View view, int percent) {
        Rect rect = new Rect();
        if (!isVisible(view) || !view.getGlobalVisibleRect(rect)) {
            return false;
        }
        // Areas are multiplied as longs to avoid int overflow on large views; a 0 width or height
        // counts as not visible.
        long area = (long) view.getWidth() * view.getHeight();
        // Cross-multiplied instead of divided: a 1080x1920 view with 1080x960 visible gives
        // 1036800*100 >= 2073600*50, true at exactly 50%.
        return area > 0 && (long) rect.width() * rect.height() * 100 >= area * percent;
    }
}
