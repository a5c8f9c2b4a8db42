/*
 * Robolectric test of ExposureChecker, a view placed inside the target whose show state it reports
 * to a listener. The test turns exposure-state checking off, attaches the checker inside a target
 * in a live activity, and then hides the target. It expects only `onViewShowStateChanged` calls,
 * true and then false, with no start or end callbacks.
 */
package com.ap.android.trunk.sdk.ad.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ExposureCheckerTest {

    @Test
    public void theListenerHearsWhenTheTargetIsShownAndHidden() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout target = new FrameLayout(activity);
        activity.setContentView(target);
        List<String> calls = new ArrayList<>();
        // Built with the activity and the target view it reports on.
        ExposureChecker checker = new ExposureChecker(activity, target, "");
        checker.setViewShowStateChangeListener(new ExposureChecker.ViewShowStateChangeListener() {
            public void onViewShowStateChanged(boolean showEnough) { calls.add("shown " + showEnough); }
            public void onShowStart() { calls.add("start"); }
            public void onShowEnd() { calls.add("end"); }
            public void onViewChanged(View view) { }
        });
        // With this turned off, start and end never appear in the log.
        checker.setShouldCheckExposureState(false);
        // Adding the checker attaches it to the window. The idle runs its posted check, which
        // reports the target as shown.
        target.addView(checker);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("shown true"), calls);

        // Hiding the target is reported as "shown false" once the looper idles.
        target.setVisibility(View.GONE);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("shown true", "shown false"), calls);
    }
}
