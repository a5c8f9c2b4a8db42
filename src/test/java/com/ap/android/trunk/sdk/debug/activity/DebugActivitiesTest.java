package com.ap.android.trunk.sdk.debug.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.app.Activity;
import android.content.res.Resources;
import android.view.WindowManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class DebugActivitiesTest {

    /** the screen goes full screen over the cut-out, then stops on its hidden layout name */
    private static void assertFullScreenThenNoLayout(ActivityController<? extends Activity> controller) {
        assertThrows(Resources.NotFoundException.class, controller::create);
        WindowManager.LayoutParams attributes = controller.get().getWindow().getAttributes();
        assertEquals(WindowManager.LayoutParams.FLAG_FULLSCREEN, attributes.flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
        assertEquals(WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES, attributes.layoutInDisplayCutoutMode);
    }

    @Test
    public void coreDebugScreenStopsOnItsLayout() {
        assertFullScreenThenNoLayout(Robolectric.buildActivity(APCoreDebugActivity.class));
    }
}
