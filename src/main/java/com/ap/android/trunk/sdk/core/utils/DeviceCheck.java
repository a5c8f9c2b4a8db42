/*
 * Gathers device traits: build-string heuristics for root and emulator, the app's debuggable flag,
 * screen and network state, orientation and telephony ids. Most methods take a context, but the
 * telephony reads use the application context stored in APCore. Before that context is set, those
 * reads fail inside their try and give null.
 */
package com.ap.android.trunk.sdk.core.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.ap.android.trunk.sdk.core.APCore;

import java.io.File;

public class DeviceCheck {
    private static final String TAG = DeviceCheck.class.getSimpleName();
    /**
     * Common locations of a su binary or superuser app; any one that exists marks the device as
     * rooted.
     */
    private static final String[] SU_PATHS = {"/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/app/Superuser.apk"};

    public static boolean isRooted() {
        // A build signed with test keys counts as rooted even with no su file present; TAGS may be
        // null, hence the check.
        if (Build.TAGS != null && Build.TAGS.contains("test-keys")) {
            return true;
        }
        for (String path : SU_PATHS) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }

    public static boolean isEmulator() {
        // Any single match is enough, and these are substring tests: a product name containing
        // "sdk" anywhere counts as an emulator.
        return Build.FINGERPRINT.startsWith("generic") || Build.FINGERPRINT.contains("emulator")
                || Build.MODEL.contains("Emulator") || Build.MODEL.contains("Android SDK built for")
                || Build.HARDWARE.contains("goldfish") || Build.HARDWARE.contains("ranchu")
                || Build.PRODUCT.contains("sdk");
    }

    public static boolean isDebuggable(Context context) {
        // Reads the debuggable flag from this app's own manifest, not from the device.
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /**
     * {width, height} of the whole display
     */
    public static int[] getScreenSize(Context context) {
        // Both values come from ScreenUtils.
        return new int[]{ScreenUtils.getScreenWidth(context), ScreenUtils.getScreenHeight(context)};
    }

    public static boolean isWifi(Context context) {
        // True only when NetworkStateUtils reports its Wi-Fi type.
        return NetworkStateUtils.getNetType(context) == NetworkStateUtils.NET_TYPE_WIFI;
    }

    /**
     * the type name of the active network, null when there is none
     */
    public static String getNetName(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service and a missing active network both give null.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info == null ? null : info.getTypeName();
    }

    public static boolean isLandscape(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public static String getImei() {
        try {
            // getImei needs the phone-state permission and API 26; a SecurityException, a missing
            // method on older versions or a null context is caught and gives null.
            return getTelephonyManager().getImei();
        } catch (Throwable t) {
            LogUtils.w(TAG, t.toString());
            return null;
        }
    }

    /**
     * the device id of each phone slot
     */
    public static String[] getDeviceIds() {
        try {
            TelephonyManager manager = getTelephonyManager();
            // One entry per slot from getPhoneCount; if any single read throws, the whole result
            // becomes null.
            String[] ids = new String[manager.getPhoneCount()];
            for (int i = 0; i < ids.length; i++) {
                ids[i] = manager.getImei(i);
            }
            return ids;
        } catch (Throwable t) {
            LogUtils.w(TAG, t.toString());
            return null;
        }
    }

    private static TelephonyManager getTelephonyManager() {
        return (TelephonyManager) APCore.getContext().getSystemService(Context.TELEPHONY_SERVICE);
    }
}
