/*
 * Reads an installed app's label, version name and icon through the package manager. Each lookup
 * logs any failure, such as an unknown package, and returns null. getAppIcon builds on the icon
 * lookup and turns whatever drawable it gets into a bitmap.
 */
package com.ap.android.trunk.sdk.core.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

public class AppInfoUtils {
    private static final String TAG = AppInfoUtils.class.getSimpleName();

    public static String getAppLabel(Context context, String packageName) {
        try {
            PackageManager packageManager = context.getPackageManager();
            return packageManager.getApplicationLabel(packageManager.getApplicationInfo(packageName, 0)).toString();
        } catch (Exception e) {
            LogUtils.w(TAG, e.toString());
            return null;
        }
    }

    public static String getVersionName(Context context, String packageName) {
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0).versionName;
        } catch (Exception e) {
            LogUtils.w(TAG, e.toString());
            return null;
        }
    }

    public static Drawable getInstalledAppIcon(Context context, String packageName) {
        try {
            return context.getPackageManager().getApplicationIcon(packageName);
        } catch (Exception e) {
            LogUtils.w(TAG, e.toString());
            return null;
        }
    }

    /**
     * the icon of this app as a bitmap
     */
    public static Bitmap getAppIcon(Context context) {
        Drawable icon = getInstalledAppIcon(context, context.getPackageName());
        if (icon == null) {
            return null;
        }
        if (icon instanceof BitmapDrawable) {
            // A bitmap drawable already holds a bitmap, which is returned directly instead of
            // being redrawn.
            return ((BitmapDrawable) icon).getBitmap();
        }
        // Drawables without a fixed size report -1; Math.max turns that into 1 because
        // createBitmap rejects a zero or negative size.
        int width = Math.max(1, icon.getIntrinsicWidth());
        int height = Math.max(1, icon.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // Bounds must be set before draw; without them the drawable paints into an empty area and
        // the bitmap stays blank.
        icon.setBounds(0, 0, width, height);
        icon.draw(new Canvas(bitmap));
        return bitmap;
    }
}
