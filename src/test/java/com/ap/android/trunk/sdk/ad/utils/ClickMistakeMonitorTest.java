/*
 * Robolectric test of ClickMistakeMonitor. It attaches one monitor with a listener that takes the
 * touch details and another with a listener that takes no arguments, then sends each watched view
 * one synthetic tap. Each tap is expected to produce exactly one callback, in tap order.
 */
package com.ap.android.trunk.sdk.ad.utils;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.ap.android.trunk.sdk.ad.api.AdViewInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ClickMistakeMonitorTest {

    /**
     * Sends a down event at (x, y) and an up event at (x+1, y+1) with the same timestamps. A tap
     * at 5,6 is therefore reported as down at 5,6 and up at 6,7.
     */
    private static void tap(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x + 1, y + 1, 0));
    }

    @Test
    public void aTapOnTheWatchedViewIsAMistakenClickForEitherListener() {
        List<String> calls = new ArrayList<>();
        View splashView = new View(RuntimeEnvironment.getApplication());
        // Gives the view its size without a parent: 40 wide and 20 high, reported as "40x20".
        splashView.layout(0, 0, 40, 20);
        // The AdViewInfo listener formats the down point, the up point and the view size into one
        // log entry.
        new ClickMistakeMonitor("slot", "placement", (AdViewInfo info) -> calls.add(
                info.downX + "," + info.downY + " " + info.upX + "," + info.upY + " " + info.width + "x" + info.height))
                .attach(splashView);
        View videoView = new View(RuntimeEnvironment.getApplication());
        // The no-argument listener only signals that a mistaken click was detected.
        new ClickMistakeMonitor("title", "description", () -> calls.add("detected")).attach(videoView);

        tap(splashView, 5, 6);
        tap(videoView, 1, 1);
        assertEquals(Arrays.asList("5,6 6,7 40x20", "detected"), calls);
    }
}
