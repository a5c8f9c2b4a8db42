/*
 * Reads a Settings.Secure value under a StringFog-built key, returning an empty string whenever
 * the lookup throws.
 */
package com.ap.android.trunk.sdk.core.utils;

import android.content.Context;
import android.provider.Settings;

import com.ap.android.trunk.sdk.StringFog;

public class AndroidIDUtils {

    public static String getAndroidID(Context context) {
        try {
            return Settings.Secure.getString(context.getContentResolver(), StringFog.a(new byte[]{}, new byte[]{}));
        } catch (Exception e) {
            return "";
        }
    }

}
