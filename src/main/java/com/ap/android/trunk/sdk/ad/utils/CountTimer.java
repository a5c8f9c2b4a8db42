/*
 * Wraps Android's CountDownTimer with a STOPPED, RUNNING or PAUSED state and the time left. start
 * begins a fresh countdown when stopped, or resumes from the last tick's time when paused. stop
 * cancels the timer and forgets progress; the timer's own finish also returns the state to
 * STOPPED.
 */
package com.ap.android.trunk.sdk.ad.utils;

import android.os.CountDownTimer;

/**
 * A countdown that can be paused (its {@link #timer} cancelled) and started again from where it stood.
 */
public class CountTimer {
    public enum TimerState {
        STOPPED, RUNNING, PAUSED
    }

    public interface TickListener {
        void onTick(long millisLeft);

        void onFinish();
    }

    /**
     * Public, so other code can set it directly; start reads it to choose between a fresh
     * countdown and resuming.
     */
    public TimerState state = TimerState.STOPPED;
    public CountDownTimer timer;
    private final long durationMs;
    private final long intervalMs;
    private final TickListener listener;
    /**
     * Updated on each tick. For example, 5000 ms with ticks at 5000, 4000 and 3000 leaves 3000, so
     * a resume from PAUSED runs 3000 ms.
     */
    private long leftMs;

    public CountTimer(long durationMs, long intervalMs, TickListener listener) {
        this.durationMs = durationMs;
        this.intervalMs = intervalMs;
        this.listener = listener;
    }

    /**
     * Starts when stopped, goes on when paused, does nothing when running.
     */
    public void start() {
        if (state == TimerState.RUNNING) {
            return;
        }
        // Only STOPPED resets to the full duration; PAUSED keeps leftMs.
        if (state == TimerState.STOPPED) {
            leftMs = durationMs;
        }
        timer = new CountDownTimer(leftMs, intervalMs) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Saved before the listener runs, so a pause from inside onTick resumes at this
                // value.
                leftMs = millisUntilFinished;
                listener.onTick(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                // Timer and state are cleared before the listener, so a start from inside onFinish
                // begins a fresh countdown.
                timer = null;
                state = TimerState.STOPPED;
                listener.onFinish();
            }
        }.start();
        state = TimerState.RUNNING;
    }

    /**
     * After stop, the next start runs the full duration again.
     */
    public void stop() {
        cancelTimer();
        state = TimerState.STOPPED;
    }

    public boolean isPaused() {
        return state == TimerState.PAUSED;
    }

    /**
     * Leaves state unchanged; callers must set it themselves, since start does nothing while the
     * state is RUNNING.
     */
    public void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
}
