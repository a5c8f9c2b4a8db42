/*
 * Gates every SDK log call on one volatile flag, so a single logSwitch call turns all output on or
 * off for every thread at once. With the flag off, each method returns without touching
 * android.util.Log.
 */
package com.ap.android.trunk.sdk.core.utils;

import android.util.Log;

/**
 * The SDK's log: android.util.Log behind one switch, off until {@link #logSwitch(boolean)} turns it on.
 */
public class LogUtils {

    /**
     * volatile so that a switch made on one thread is seen by log calls on worker threads without
     * locking.
     */
    private static volatile boolean debug = false;

    public static void logSwitch(boolean on) {
        debug = on;
    }

    public static boolean isDebug() {
        return debug;
    }

    public static boolean isForceDebug() {
        return debug;
    }

    public static void v(String tag, String msg) {
        if (debug) {
            Log.v(tag, msg);
        }
    }

    public static void d(String tag, String msg) {
        if (debug) {
            Log.d(tag, msg);
        }
    }

    public static void i(String tag, String msg) {
        if (debug) {
            Log.i(tag, msg);
        }
    }

    public static void w(String tag, String msg) {
        if (debug) {
            Log.w(tag, msg);
        }
    }

    /**
     * The Throwable overloads pass the stack trace on to Log, which the two-argument forms cannot
     * record.
     */
    public static void w(String tag, String msg, Throwable t) {
        if (debug) {
            Log.w(tag, msg, t);
        }
    }

    public static void e(String tag, String msg) {
        if (debug) {
            Log.e(tag, msg);
        }
    }

    public static void e(String tag, String msg, Throwable t) {
        if (debug) {
            Log.e(tag, msg, t);
        }
    }
}
