/*
 * Robolectric test of AdClickGuard. It stores a config with one slot that turns the guard on and
 * one that does not, then inits APCore and queries the guard per slot.
 */
package com.ap.android.trunk.sdk.ad.utils.click;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.ap.android.trunk.sdk.core.APCore;
import com.ap.android.trunk.sdk.core.utils.SpHelper;
import com.ap.android.trunk.sdk.core.utils.config.APConfigManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdClickGuardTest {

    @Test
    public void theGuardIsOnOnlyForSlotsWhoseConfigTurnsItOn() {
        Application app = RuntimeEnvironment.getApplication();
        // `"click_guard": true` in a slot's extras turns the guard on. Empty extras and a slot
        // missing from the config both leave it off.
        new SpHelper(app).putString(APConfigManager.KEY_CONFIG, "{\"slots\":[{\"id\":\"on\",\"extras\":{\"click_guard\":true}},"
                + "{\"id\":\"off\",\"extras\":{}}]}", false);
        APCore.init(app, "app-1");

        assertTrue(AdClickGuard.isEnabled("on", "p"));
        assertFalse(AdClickGuard.isEnabled("off", "p"));
        assertFalse(AdClickGuard.isEnabled("missing", "p"));
        // Even for a slot where the guard is on, `isClickByMistake` is false when this test has
        // sent no touches.
        assertFalse(AdClickGuard.isClickByMistake("on", "p"));
    }
}
