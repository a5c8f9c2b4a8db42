/*
 * Reports display sizes in pixels in two ways. One is the full physical display, read from
 * WindowManager's real metrics. The other is the area given to the app, read from the resources'
 * display metrics, which can be smaller because system decorations are left out.
 */
package com.ap.android.trunk.sdk.core.utils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public class ScreenUtils {

    /**
     * height of the whole display, system bars included
     */
    public static int getScreenHeight(Context context) {
        return getRealMetrics(context).heightPixels;
    }

    public static int getScreenWidth(Context context) {
        return getRealMetrics(context).widthPixels;
    }

    /**
     * height of the area the app is given
     */
    public static int getAppScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getAppScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    private static DisplayMetrics getRealMetrics(Context context) {
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // getRealMetrics fills the supplied object in place; width and height follow the current
        // orientation, so rotation swaps them.
        windowManager.getDefaultDisplay().getRealMetrics(metrics);
        return metrics;
    }
}
