/*
 * Supplies the device OAID; it always returns null here, so every caller must handle a missing
 * value.
 */
package com.ap.android.trunk.sdk.core.utils;

import android.content.Context;

public class OaidHelper {

    /**
     * The SDK carries no OAID provider, so there is no OAID to give.
     */
    public static String getOaid(Context context) {
        return null;
    }
}
