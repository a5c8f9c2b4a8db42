/*
 * Process-wide singleton around one fixed pool of four threads made by APThreadFactory. Plain
 * Runnables go through exec or submit. A ResultSupplier and ResultConsumer pair runs the supplier
 * on a pool thread, then hands the consumer call to DelayedTaskRunner.post.
 */
package com.ap.android.trunk.sdk.core.utils.pool;

import com.ap.android.trunk.sdk.core.utils.thread.handler.DelayedTaskRunner;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class APThreadPool {
    private static final int DEFAULT_POOL_SIZE = 4;
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built instance to
     * other threads.
     */
    private static volatile APThreadPool sInstance;
    private static ExecutorService executorService;

    private APThreadPool() {
        if (executorService == null) {
            executorService = Executors.newFixedThreadPool(DEFAULT_POOL_SIZE, new APThreadFactory());
        }
    }

    public static APThreadPool getInstance() {
        if (sInstance == null) {
            synchronized (APThreadPool.class) {
                if (sInstance == null) {
                    sInstance = new APThreadPool();
                }
            }
        }
        return sInstance;
    }

    public void exec(Runnable runnable) {
        if (executorService != null) {
            executorService.execute(runnable);
        }
    }

    /**
     * The returned Future is discarded, so an exception thrown by the runnable stays inside it and
     * is not rethrown to a pool thread.
     */
    public void submit(Runnable runnable) {
        if (executorService != null) {
            executorService.submit(runnable);
        }
    }

    public ExecutorService getExecutorService() {
        return executorService;
    }

    public <T> void exec(ResultSupplier<T> supplier, ResultConsumer<T> consumer) {
        if (executorService == null || supplier == null) {
            return;
        }
        executorService.execute(() -> {
            // If produce throws, the stack trace is printed and the consumer still runs, receiving
            // null.
            T result = null;
            try {
                result = supplier.produce();
            } catch (Throwable th) {
                th.printStackTrace();
            }
            if (consumer == null) {
                return;
            }
            // result is reassigned inside the try, so the inner lambda needs this separate,
            // effectively final copy.
            T finalResult = result;
            DelayedTaskRunner.post(() -> {
                try {
                    // Exceptions from the consumer are printed and not propagated to
                    // DelayedTaskRunner.
                    consumer.accept(finalResult);
                } catch (Throwable th) {
                    th.printStackTrace();
                }
            });
        });
    }

    public interface ResultSupplier<T> {
        T produce();
    }

    public interface ResultConsumer<T> {
        void accept(T t);
    }
}
