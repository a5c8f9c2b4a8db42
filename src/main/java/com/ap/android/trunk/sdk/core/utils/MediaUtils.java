/*
 * Opens a URL in a browser, or hands an APK file to the system installer, through ACTION_VIEW
 * intents. When no activity handles the intent or the input is bad, it logs a warning instead of
 * throwing.
 */
package com.ap.android.trunk.sdk.core.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

public class MediaUtils {
    private static final String TAG = MediaUtils.class.getSimpleName();

    public static void openUrlInBrowser(Context context, String url) {
        try {
            ActivityLauncher.startActivity(context, new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (Exception e) {
            LogUtils.w(TAG, e.toString(), e);
        }
    }

    public static void installApk(Context context, String apkPath) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.fromFile(new File(apkPath)), "application/vnd.android.package-archive");
            // NEW_TASK is needed because the context may be an application context, which cannot
            // start an activity without it.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            LogUtils.w(TAG, e.toString(), e);
        }
    }
}
