/*
 * Wraps Toast.makeText and show into a single call with the short duration.
 */
package com.ap.android.trunk.sdk.ad.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {

    /**
     * a short toast
     */
    public static void show(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
