/*
 * Starts an AsyncTask on AsyncTask's shared thread pool instead of its default serial executor.
 */
package com.ap.android.trunk.sdk.core.utils;

import android.os.AsyncTask;

public class TaskUtils {

    /**
     * runs the task on the shared pool, so tasks do not wait for each other
     */
    @SafeVarargs
    public static <P> void execute(AsyncTask<P, ?, ?> task, P... params) {
        // A task can run only once; AsyncTask throws if the same instance is executed again.
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
    }
}
