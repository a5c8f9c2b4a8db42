/*
 * Builds each debug screen under Robolectric and checks the window settings that onCreate applies
 * before it fails. The shared helper expects create to throw Resources.NotFoundException and then
 * reads the window attributes. These checks therefore hold only while full screen and the
 * short-edges cut-out mode are set ahead of the failing step. The last test also follows a
 * SlotData from APADDebugRunActivity.start into the launch intent.
 */
package com.ap.android.trunk.sdk.debug.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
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
        // Even after create throws, controller.get returns the built activity, so its window can
        // still be read.
        assertThrows(Resources.NotFoundException.class, controller::create);
        WindowManager.LayoutParams attributes = controller.get().getWindow().getAttributes();
        // Masking isolates the full-screen bit, so other window flags don't affect the check.
        assertEquals(WindowManager.LayoutParams.FLAG_FULLSCREEN, attributes.flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
        assertEquals(WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES, attributes.layoutInDisplayCutoutMode);
    }

    @Test
    public void coreDebugScreenStopsOnItsLayout() {
        assertFullScreenThenNoLayout(Robolectric.buildActivity(APCoreDebugActivity.class));
    }

    @Test
    public void adConfigScreenStopsOnItsLayout() {
        assertFullScreenThenNoLayout(Robolectric.buildActivity(APADDebugActivity.class));
    }

    @Test
    public void aSlotIsHandedToTheTryOutScreenWhichStopsOnItsLayout() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        APADDebugActivity.SlotData slot = new APADDebugActivity.SlotData();
        slot.title = "slot-1";
        APADDebugRunActivity.start(host, slot);

        // Robolectric records the intent that start sends instead of launching it. The intent can
        // then be checked and reused to build the target screen.
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(APADDebugRunActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("slot-1", ((APADDebugActivity.SlotData) started.getSerializableExtra("")).title);
        assertFullScreenThenNoLayout(Robolectric.buildActivity(APADDebugRunActivity.class, started));
    }
}
