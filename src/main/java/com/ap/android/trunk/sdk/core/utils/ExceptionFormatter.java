/*
 * Renders a throwable's full stack trace as text through Android's Log.
 */
package com.ap.android.trunk.sdk.core.utils;

import android.util.Log;

public class ExceptionFormatter {

    public static String format(Throwable throwable) {
        return Log.getStackTraceString(throwable);
    }
}
