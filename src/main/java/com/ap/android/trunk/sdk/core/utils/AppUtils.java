/*
 * Queries the PackageManager: one method reports whether a package is installed and enabled, the
 * other lists distinct non-system packages whose activities resolve an intent; failures give false
 * or an empty list.
 */
package com.ap.android.trunk.sdk.core.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;

import com.ap.android.trunk.sdk.StringFog;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class AppUtils {

    /**
     * 获取某个包名的应用是否安装
     *
     * @param packageName
     */
    public static boolean isInstalled(Context context, String packageName) {
        // Null or empty names return false without a lookup.
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        boolean isInstalled = false;
        try {
            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(packageName, 0);
            // A disabled app counts as not installed; a missing package throws, leaving false.
            isInstalled = applicationInfo.enabled;
        } catch (Exception e) {
        }
        return isInstalled;
    }

    public static List<String> queryAppPackageList(Context context) {
        List<String> packages = new ArrayList<>();
        try {
            PackageManager packageManager = context.getPackageManager();
            List<ResolveInfo> resolveInfoList =
                packageManager.queryIntentActivities(new Intent(StringFog.a(new byte[]{}, new byte[]{})), 0);
            // Deduplicates apps with several matching activities.
            Set<String> packagesSet = new HashSet<>();
            for (ResolveInfo resolveInfo : resolveInfoList) {
                // 过滤系统应用
                if ((resolveInfo.activityInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                    packagesSet.add(resolveInfo.activityInfo.packageName);
                }
            }
            // Order follows HashSet iteration; any failure before this leaves the empty list.
            packages = new ArrayList<>(packagesSet);
        } catch (Throwable e) {

        }
        return packages;
    }
}
