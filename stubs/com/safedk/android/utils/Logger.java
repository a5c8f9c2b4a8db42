// Stand-in for the SafeDK Logger (not available here): logs the message at debug level, nothing else.
package com.safedk.android.utils;

import android.util.Log;

public class Logger {
    private static final String TAG = Logger.class.getSimpleName();

    public static void d(String message) {
        Log.d(TAG, message);
    }
}
