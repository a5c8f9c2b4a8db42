/*
 * Looks up PackageInfo either by parsing an APK on disk or by asking the package manager for an
 * installed package, choosing by whether the argument names an existing regular file.
 */
package com.ap.android.trunk.sdk.ad.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.io.File;

/**
 * Package info of an APK file or of an installed app.
 */
public class PackageInfoUtils {

    /**
     * for an existing file, the APK's info, with its label and icon loadable from that file; otherwise the installed
     * package of that name; null when neither is found
     */
    public static PackageInfo getPackageInfo(Context context, String pathOrPackage) {
        PackageManager pm = context.getPackageManager();
        try {
            if (new File(pathOrPackage).isFile()) {
                PackageInfo info = pm.getPackageArchiveInfo(pathOrPackage, 0);
                if (info != null && info.applicationInfo != null) {
                    // getPackageArchiveInfo leaves the source paths unset, and the package manager
                    // reads label and icon resources from these paths.
                    info.applicationInfo.sourceDir = pathOrPackage;
                    info.applicationInfo.publicSourceDir = pathOrPackage;
                }
                return info;
            }
            return pm.getPackageInfo(pathOrPackage, 0);
        } catch (Exception e) {
            return null;
        }
    }
}
