/*
 * Robolectric test of CountTimer, a countdown that ticks on the main looper. It starts the timer
 * and then cancels it partway, marks it paused by hand and starts it again. The test checks that
 * the countdown resumes from the time left instead of restarting, and that it ends in the STOPPED
 * state.
 */
package com.ap.android.trunk.sdk.ad.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CountTimerTest {

    private final List<String> calls = new ArrayList<>();
    /**
     * 3000 ms in total, with a tick every 1000 ms.
     */
    private final CountTimer timer = new CountTimer(3000, 1000, new CountTimer.TickListener() {
        // Rounds the time left to the nearest second: 2999 ms gives (2999+500)/1000 = 3, and 1500
        // ms gives 2.
        public void onTick(long millisLeft) { calls.add(String.valueOf((millisLeft + 500) / 1000)); }
        public void onFinish() { calls.add("end"); }
    });

    private void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void aPausedCountdownGoesOnFromWhereItStood() {
        timer.start();
        timer.start(); // running: nothing changes
        // In 1500 ms the timer ticks "3" at the start and "2" at 1000 ms. The cancel then stops
        // it, so the five-second idle adds nothing.
        idle(1500);
        timer.cancelTimer();
        // Setting the state to PAUSED by hand makes the next `start` resume instead of starting
        // over.
        timer.state = CountTimer.TimerState.PAUSED;
        idle(5000);
        assertEquals(Arrays.asList("3", "2"), calls);

        // Resuming with about 1500 ms left ticks "2" at once, then "1", then "end"; the 2500 ms
        // idle covers all of them.
        timer.start();
        idle(2500);
        assertEquals(Arrays.asList("3", "2", "2", "1", "end"), calls);
        assertEquals(CountTimer.TimerState.STOPPED, timer.state);
    }
}
