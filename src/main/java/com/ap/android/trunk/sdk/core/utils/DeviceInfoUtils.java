/*
 * Uses the Android ID that AndroidIDUtils returns for the context as the device id.
 */
package com.ap.android.trunk.sdk.core.utils;

import android.content.Context;

public class DeviceInfoUtils {

    public static String getDeviceId(Context context) {
        return AndroidIDUtils.getAndroidID(context);
    }
}
