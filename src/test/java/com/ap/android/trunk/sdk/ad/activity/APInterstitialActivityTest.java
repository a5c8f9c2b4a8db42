/*
 * Checks that APInterstitialActivity shows a view that was registered under a token, finishes only
 * when that same token is closed, and forgets the token once it is destroyed.
 */
package com.ap.android.trunk.sdk.ad.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class APInterstitialActivityTest {

    @Test
    public void showPutsTheViewOnTheScreenOfItsTokenAndCloseFinishesIt() {
        Application app = RuntimeEnvironment.getApplication();
        View view = new View(app);

        // show registers the view under token-1 and starts the screen; setup then runs the
        // lifecycle that puts the view into the content frame.
        APInterstitialActivity.show(app, "token-1", view);
        ActivityController<APInterstitialActivity> screen =
                Robolectric.buildActivity(APInterstitialActivity.class, shadowOf(app).getNextStartedActivity()).setup();

        ViewGroup content = screen.get().findViewById(android.R.id.content);
        assertSame(view, content.getChildAt(0));
        // A close for a different token leaves this screen running, so closes are matched token by
        // token.
        APInterstitialActivity.close("token-2");
        assertFalse(screen.get().isFinishing());
        APInterstitialActivity.close("token-1");
        assertTrue(screen.get().isFinishing());
        // once destroyed, the token's callbacks are gone: a new screen gets no view
        screen.pause().stop().destroy();
        // Reusing the same intent, and so the same token, shows that destroy removed the entry.
        ViewGroup next = Robolectric.buildActivity(APInterstitialActivity.class, screen.getIntent()).setup().get().findViewById(android.R.id.content);
        assertEquals(0, next.getChildCount());
    }
}
