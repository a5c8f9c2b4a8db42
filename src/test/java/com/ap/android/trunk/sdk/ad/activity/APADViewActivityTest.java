/*
 * Checks APADViewActivity.start under Robolectric. It calls the callback's onOpen at once, then
 * starts the activity with an intent. The activity built from that intent cannot be created in the
 * test, so the test stops there.
 */
package com.ap.android.trunk.sdk.ad.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.res.Resources;

import com.ap.android.trunk.sdk.ad.api.AdCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class APADViewActivityTest {

    @Test
    public void startTellsTheCallbackAndOpensThePageWhoseHiddenLayoutStopsIt() {
        Application app = RuntimeEnvironment.getApplication();
        final List<String> calls = new ArrayList<>();
        // Records onOpen with its url and visited list, and onClose with only its url, so the
        // expected list shows which callback fired and with what.
        AdCallback callback = new AdCallback() {
            @Override
            public void onOpen(String url, List<String> visitedUrls) {
                calls.add("open " + url + " " + visitedUrls);
            }

            @Override
            public void onClose(String url, List<String> visitedUrls) {
                calls.add("close " + url);
            }
        };

        // The host callback is told before the activity is even created, so onOpen gets an empty
        // visited list, shown as [].
        APADViewActivity.start(app, "http://127.0.0.1/landing", "Title", "{}", "Game", "ref", callback);

        assertEquals(Collections.singletonList("open http://127.0.0.1/landing []"), calls);
        // getNextStartedActivity takes the intent that the shadow application recorded, so it can
        // be read only once.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(APADViewActivity.class.getName(), started.getComponent().getClassName());
        // every extra key is hidden (""), so the app name, put last, is the one extra left
        assertEquals(1, started.getExtras().size());
        assertEquals("Game", started.getStringExtra(""));
        // onCreate: setContentView(0) for the hidden layout name (APADViewActivity:100)
        assertThrows(Resources.NotFoundException.class, () -> Robolectric.buildActivity(APADViewActivity.class, started).create());
    }
}
