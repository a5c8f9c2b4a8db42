/*
 * Queues tasks on one shared single-thread executor and wraps each task so that a failure is
 * logged instead of escaping.
 */
package com.ap.android.trunk.sdk.core.analytics;

import com.ap.android.trunk.sdk.core.utils.LogUtils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs the event manager's work on one background thread, in the order it is given.
 */
public class AsyncTaskExecutor {

    private static final String TAG = "AsyncTaskExecutor";
    /**
     * A single thread means tasks never overlap and run in the order they were submitted.
     */
    private static final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static void execute(final Runnable runnable) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    runnable.run();
                } catch (Throwable e) {
                    LogUtils.w(TAG, "task failed", e);
                }
            }
        });
    }
}
