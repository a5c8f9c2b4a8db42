/*
 * Classifies the active network connection; ApiClient relies on it to refuse sending when the
 * answer is NET_TYPE_NONE.
 */
package com.ap.android.trunk.sdk.core.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkStateUtils {

    public static final int NET_TYPE_WIFI = 1;
    public static final int NET_TYPE_MOBILE = 2;
    public static final int NET_TYPE_NONE = 3;

    /**
     * The type of the connected network: 1 Wi-Fi, 2 any other, 3 none.
     */
    public static int getNetType(Context context) {
        // A null context, a missing service and no active network all fall through to
        // NET_TYPE_NONE instead of throwing.
        ConnectivityManager manager = context == null ? null
                : (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return NET_TYPE_NONE;
        }
        // Any connected type other than Wi-Fi, Ethernet for example, is reported as
        // NET_TYPE_MOBILE.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? NET_TYPE_WIFI : NET_TYPE_MOBILE;
    }
}
