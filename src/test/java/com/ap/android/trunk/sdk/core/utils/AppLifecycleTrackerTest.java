/*
 * Robolectric test of AppLifecycleTracker after APCore.init. It drives one activity through its
 * lifecycle and checks the currently resumed activity, the background flag, the running-state
 * monitor callbacks, and the kill monitor. Unregistering a state monitor stops its callbacks.
 * Recreating an activity does not count as a kill; only destroying the last activity does.
 */
package com.ap.android.trunk.sdk.core.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.ap.android.trunk.sdk.core.APCore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppLifecycleTrackerTest {

    @Test
    public void theTrackerFollowsTheHostsActivitiesFromInit() {
        // Init comes first; the tracker then follows activities created after it.
        APCore.init(RuntimeEnvironment.getApplication(), "app-1");
        final List<String> states = new ArrayList<>();
        AppLifecycleTracker.registerAppRunningStateMonitor("m", new AppLifecycleTracker.AppRunningStateMonitor() {
            @Override
            public void onEnterBackground() {
                states.add("background");
            }

            @Override
            public void onEnterForeground() {
                states.add("foreground");
            }
        });

        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        // `setup` resumes the activity, so it becomes the currently resumed one.
        assertSame(controller.get(), AppLifecycleTracker.getCurrentlyResumedActivity());

        // Pausing and stopping the only activity puts the app in the background and clears the
        // resumed activity.
        controller.pause().stop();
        assertTrue(AppLifecycleTracker.isAppRunningInBackground());
        assertNull(AppLifecycleTracker.getCurrentlyResumedActivity());

        controller.restart().resume();
        assertFalse(AppLifecycleTracker.isAppRunningInBackground());
        assertSame(controller.get(), AppLifecycleTracker.getCurrentlyResumedActivity());

        AppLifecycleTracker.unregisterAppRunningStateMonitor("m");
        controller.pause().stop();
        // The second background after unregistering is not logged, so `states` holds only the
        // first background and foreground.
        assertEquals("[background, foreground]", states.toString());

        // turning the screen recreates the activity and kills no app; the end of its last activity does
        final int[] kills = {0};
        AppLifecycleTracker.registerAppKillMonitor(new AppLifecycleTracker.AppKillMonitor() {
            @Override
            public void onAppKilled() {
                kills[0]++;
            }
        });
        controller.restart().resume();
        controller.recreate();
        // Recreating the activity does not trigger the kill monitor.
        assertEquals(0, kills[0]);
        controller.pause().stop().destroy();
        // Destroying the last activity counts as exactly one kill.
        assertEquals(1, kills[0]);
    }
}
