/*
 * Drives ANRWatcher on Robolectric's paused main looper, where posted checks run only when the
 * test idles it. watch returns false before start and true after it. A null listener also returns
 * true but is not stored, which leaves one entry in the private anrWatchers set read by
 * reflection. A real sleep then makes a check late, so the listener runs once, the set is emptied
 * and no check stays scheduled.
 */
package com.ap.android.trunk.sdk.tick.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class ANRWatcherTest {

    private static int watchers() throws Exception {
        Field field = ANRWatcher.class.getDeclaredField("anrWatchers");
        field.setAccessible(true);
        return ((Set<?>) field.get(null)).size();
    }

    @Test
    public void startsWatchesAndStopsOnALag() throws Exception {
        int[] calls = {0};
        ANRWatcher.AnrListener listener = () -> calls[0]++;
        assertFalse(ANRWatcher.watch(listener));

        ANRWatcher.start(100, 50);
        assertTrue(ANRWatcher.watch(listener));
        assertTrue(ANRWatcher.watch(null));
        assertEquals(1, watchers());

        // on time: the check is posted again
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        looper.idleFor(Duration.ofMillis(100));
        // A non-zero next task time means a check is still queued.
        assertFalse(looper.getNextScheduledTaskTime().isZero());
        assertEquals(1, watchers());
        assertEquals(0, calls[0]);

        // the main thread was held past the allowed lag: the watchers are called once, let go, and the checks stop
        Thread.sleep(300);
        looper.idleFor(Duration.ofMillis(100));
        assertEquals(1, calls[0]);
        assertEquals(0, watchers());
        assertTrue(looper.getNextScheduledTaskTime().isZero());
    }
}
