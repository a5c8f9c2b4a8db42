/*
 * Checks APIVideoADActivity.start under Robolectric. It keeps the ad object in a static field,
 * puts the texts and flags into the intent, and starts the activity, which then cannot be created
 * in the test.
 */
package com.ap.android.trunk.sdk.ad.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.res.Resources;

import com.ap.android.trunk.sdk.ad.nativ.APNativeVideoController;
import com.ap.android.trunk.sdk.ad.nativ.fit.APINativeBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class APIVideoADActivityTest {

    @Test
    public void startKeepsTheAdAndOpensTheScreenWhoseHiddenLayoutStopsIt() {
        Application app = RuntimeEnvironment.getApplication();
        // A bare APINativeBase with no base ad and no video controller is enough, because start
        // only stores it.
        APINativeBase ad = new APINativeBase() {
            @Override
            public Object getBaseAd() {
                return null;
            }

            @Override
            public APNativeVideoController getVideoController() {
                return null;
            }
        };

        // The ad cannot go through the intent, so start hands it over in the static field. The
        // title, description and two flags go in as extras.
        APIVideoADActivity.start(app, ad, "Title", "Description", true, false);

        // assertSame proves the field holds this very instance and not a copy.
        assertSame(ad, APIVideoADActivity.nativeAd);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(APIVideoADActivity.class.getName(), started.getComponent().getClassName());
        // the four extras share the hidden key "": the muted flag, put last, is left
        assertEquals(false, started.getExtras().get(""));
        // onCreate: setContentView(0) for the hidden layout name (APIVideoADActivity:109)
        assertThrows(Resources.NotFoundException.class, () -> Robolectric.buildActivity(APIVideoADActivity.class, started).create());
    }
}
