/*
 * Checks that a message from the page's JavaScript thread reaches the bridge's callback later, on
 * the main thread, and that a callback which throws does not stop later messages.
 */
package com.ap.android.trunk.sdk.ad.api;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WebViewBridgeTest {

    @Test
    public void aPageMessageReachesTheCallbackOnTheMainThreadAndItsFailureIsCaught() throws Exception {
        final List<String> handled = new ArrayList<>();
        // The callback tags each message with the thread it ran on, and throws on "bad" to test
        // how the bridge handles the failure.
        final WebViewBridge bridge = new WebViewBridge(message -> {
            handled.add(message + (Looper.myLooper() == Looper.getMainLooper() ? " on main" : " elsewhere"));
            if (message.equals("bad")) {
                throw new IllegalStateException(message);
            }
        });

        // the page's JavaScript calls in on a thread of its own
        Thread page = new Thread(() -> {
            bridge.onCallback("bad");
            bridge.onCallback("{\"event\":\"close\"}");
        });
        page.start();
        page.join();
        // Nothing has run by the time the page thread has finished, so the bridge posts to the
        // main looper rather than calling on the caller's thread.
        assertEquals(0, handled.size());
        shadowOf(Looper.getMainLooper()).idle();

        // The second message still arrives, in order, after the first one threw.
        assertEquals(Arrays.asList("bad on main", "{\"event\":\"close\"} on main"), handled);
    }
}
