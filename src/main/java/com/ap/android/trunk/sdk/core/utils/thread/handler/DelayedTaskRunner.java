/*
 * Posts runnables to the main thread's message queue, either at once or after a delay.
 */
package com.ap.android.trunk.sdk.core.utils.thread.handler;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Runs tasks on the main looper, now or after a delay.
 */
public class DelayedTaskRunner {

    /**
     * Each call builds a new Handler, but all of them feed the one main-thread queue, so tasks
     * posted with the same delay run in posting order.
     */
    private static Handler handler() {
        return new Handler(Looper.getMainLooper());
    }

    public static void post(Runnable runnable) {
        handler().post(runnable);
    }

    public static void postDelayed(Runnable runnable, long delayMillis) {
        // The delay is measured in uptime, so time the device spends in deep sleep does not count
        // toward it.
        handler().postDelayed(runnable, delayMillis);
    }

    public static void postDelayed(Context context, Runnable runnable, long delayMillis) {
        postDelayed(runnable, delayMillis);
    }
}
