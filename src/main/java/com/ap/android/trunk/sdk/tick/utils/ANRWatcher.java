/*
 * Watches the Android main thread for long stalls and tells registered listeners once when one is
 * seen. start checks its arguments and saves them, then doStart makes a Handler on the main looper
 * and posts a delayed check message. Each time the check runs, it compares how long the message
 * actually took with the planned delay. If the check was on time, it posts the next one. If it was
 * late by more than the allowed lag, it notifies every listener once and stops checking. The
 * listener set is shared and guarded by the class lock, and watch only accepts listeners after
 * start has succeeded.
 */
package com.ap.android.trunk.sdk.tick.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.ap.android.trunk.sdk.StringFog;
import com.ap.android.trunk.sdk.core.utils.LogUtils;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

public class ANRWatcher {
    private static final String TAG = StringFog.decrypt(new byte[]{}, new byte[]{});
    /**
     * Callback for a detected stall; it runs on the main thread, called from the check handler
     * through notifyAllWatchers.
     */
    public interface AnrListener {//define an interface to be set.
        void onAnr();
    }
    /**
     * Set by the first start call that passes the compare-and-set, and cleared again only when the
     * arguments are rejected, so any later start call does nothing.
     */
    private static final AtomicBoolean started = new AtomicBoolean(false);
    /**
     * Turns true at the first detected stall and never turns back; after that, start does nothing
     * and watch no longer adds listeners.
     */
    private static final AtomicBoolean detected = new AtomicBoolean(false);
    /**
     * Read and changed only under the class lock, through watch, unwatch and notifyAllWatchers.
     */
    private static final Set<AnrListener> anrWatchers = new HashSet<AnrListener>();

    // 需要定时自发detect消息，以便检测应用是否ANR了。
    private static long msgSendTime;
    // detect消息发送间隔。
    private static long sendInterval;
    // ANR检测Handler。
    private static Handler uiHandler;
    // ANRWatcher允许的最大卡顿阀值。
    private static long lagAllowTime;
    // 当前检测的卡顿时间。
    private static long lagTimeDected;
    private static final int MSG_ANR_CHECK = 0;
    public static void start(long sendInterval, long lagAllowTime) {
        if (started.compareAndSet(false, true) && (!detected.get())) {
            LogUtils.i(TAG, StringFog.decrypt(new byte[]{}, new byte[]{}) + sendInterval + StringFog.decrypt(new byte[]{}, new byte[]{}) + lagAllowTime);
            // Zero or negative values are rejected, and started is cleared so that a later call
            // with valid values can still start the watcher.
            if (sendInterval <= 0 || lagAllowTime <= 0) {
                LogUtils.i(TAG, StringFog.decrypt(new byte[]{}, new byte[]{}));
                started.set(false);
                return;
            }
            if (uiHandler == null) {
                ANRWatcher.sendInterval = sendInterval;
                ANRWatcher.lagAllowTime = lagAllowTime;
                doStart();
            }
        }
    }

    private static void doStart() {
        // The handler is bound to the main looper, so each check message waits in line behind
        // whatever the main thread is busy with, and its lateness measures that work.
        uiHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public final void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg == null) {
                    return;
                }
                switch (msg.what) {
                    case MSG_ANR_CHECK: {
                        try {
                            long nowTime = System.currentTimeMillis();
                            // The delay that was asked for is subtracted, so only the extra wait
                            // counts; e.g. sendInterval 1000 and lagAllowTime 3000, handled 5200
                            // ms after sending: 5200-1000=4200>3000, so a stall is detected;
                            // handled at 1050 ms gives 50, so the next check is posted.
                            if (nowTime - msgSendTime - sendInterval > lagAllowTime) {
                                // {@link #msgSendTime}与下面的nowTime之间间隔了太久，说明Detector检测消息被堵塞，即主线程在做同步调用且执行时间很长。此时，我们认为应用incur ANR了。
                                lagTimeDected = nowTime - msgSendTime - sendInterval;
                                LogUtils.i(StringFog.decrypt(new byte[]{}, new byte[]{}), StringFog.decrypt(new byte[]{-24, 62, -5, 112, -19, 53, -3, 53, -22, 36, -20, 52, -91, 112, -27, 49, -18, 112, -3, 57, -28, 53, -77, 112}, new byte[]{}) + lagTimeDected + StringFog.decrypt(new byte[]{127, -27, 62, -92, 43, -27, 50, -87, 63, -86, 36, -95, 105, -27}, new byte[]{}) + lagAllowTime);
                                LogUtils.i(StringFog.decrypt(new byte[]{39, -70, 52, -93, 7, -128, 5, -100, 3, -122}, new byte[]{}), StringFog.decrypt(new byte[]{63, -111, 48, -100, 62, -111, 63, -101, 124, -111, 48, -100, 124, -121, 61, -124, 63, -104, 57, -126, 47, -54, 124}, new byte[]{}) + anrWatchers.size());
                                // 当前可能处于ANR，可以在此刻通知各ANR watcher。
                                if (detected.compareAndSet(false, true)) {
                                    notifyAllWatchers();
                                }
                                // No new message is posted and the handler is dropped, so watching
                                // ends here for good; because detected stays true, start will not
                                // create a new one.
                                uiHandler = null;
                            } else {
                                // The check was on time, so the next one is posted; this also
                                // resets msgSendTime.
                                sendCheckMsg();
                            }
                        } catch (Throwable e) {
                            // The throwable is logged and swallowed, so it never reaches the main
                            // looper.
                            LogUtils.w(StringFog.decrypt(new byte[]{}, new byte[]{}), StringFog.decrypt(new byte[]{}, new byte[]{}), e);
                        }
                        break;
                    }
                }
            }
        };

        sendCheckMsg();
    }

    /**
     * Uses the same lock as watch and unwatch, so the set cannot change during the loop; it is
     * cleared afterwards so each listener is called at most once.
     */
    private static final synchronized void notifyAllWatchers() {
        for (AnrListener watcher : anrWatchers) {
            watcher.onAnr();
        }
        anrWatchers.clear();
    }

    private static final void sendCheckMsg() {
        uiHandler.sendEmptyMessageDelayed(MSG_ANR_CHECK, sendInterval);
        // The time is recorded right after posting, so the check measures from the start of this
        // delay.
        msgSendTime = System.currentTimeMillis();
    }


    /**
     * A client can watch the event happens.
     *
     * @param watcher {@link AnrListener}
     * @return true if {@link ANRWatcher#start(long, long)} is called before this method:{@link ANRWatcher#watch(AnrListener)}.
     */
    public static synchronized boolean watch(AnrListener watcher) {
        // Before start has succeeded, nothing is registered and the caller gets false.
        if (!started.get()) {
            // ANRWatcher is not started.
            LogUtils.i(TAG, StringFog.decrypt(new byte[]{}, new byte[]{}));
            return false;
        }

        // After a detection this still returns true but does not keep the listener, so that
        // listener is never called; a null listener is also skipped.
        if (!detected.get() && watcher != null) {
            anrWatchers.add(watcher);
        }
        return true;
    }

    public static synchronized void unwatch(AnrListener watcher) {
        if (watcher != null) {
            anrWatchers.remove(watcher);
        }
    }
}
