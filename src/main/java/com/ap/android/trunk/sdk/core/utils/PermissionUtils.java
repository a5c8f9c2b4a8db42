/*
 * Checks runtime permissions against their current grant state. filterUngranted and
 * isSilenceDenied both build on isGranted: the first finds what still needs requesting, the second
 * tells when a request would show no dialog.
 */
package com.ap.android.trunk.sdk.core.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

public class PermissionUtils {

    public static String[] filterUngranted(Context context, String... permissions) {
        List<String> ungranted = new ArrayList<>();
        for (String permission : permissions) {
            if (!isGranted(context, permission)) {
                ungranted.add(permission);
            }
        }
        // Input order is kept and duplicates stay duplicated; an empty array means every
        // permission is already granted.
        return ungranted.toArray(new String[0]);
    }

    /**
     * denied, and the system will not ask again (no rationale to show)
     */
    public static boolean isSilenceDenied(Activity activity, String permission) {
        // shouldShowRequestPermissionRationale is also false before the first request, so a
        // permission never asked for counts as silently denied here too.
        return !isGranted(activity, permission) && !activity.shouldShowRequestPermissionRationale(permission);
    }

    public static boolean isGranted(Context context, String permission) {
        return context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }
}
