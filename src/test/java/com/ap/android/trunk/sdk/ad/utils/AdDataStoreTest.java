/*
 * Robolectric tests of AdDataStore, which reads slot and adapter lists from the config that
 * APConfigManager keeps in SpHelper and that APCore.init loads. It also decodes init parameters
 * that may or may not be Base64. The config is read at init, so the test writes it and then clears
 * APCore's init flag before a second init.
 */
package com.ap.android.trunk.sdk.ad.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.util.Base64;

import com.ap.android.trunk.sdk.core.APCore;
import com.ap.android.trunk.sdk.core.utils.SpHelper;
import com.ap.android.trunk.sdk.core.utils.config.APConfigManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdDataStoreTest {

    @Test
    public void slotsAndAdaptersComeFromTheKeptConfig() {
        Application app = RuntimeEnvironment.getApplication();
        APCore.init(app, "app-1");
        // With no config stored yet, both slot lookups return null.
        assertNull(AdDataStore.getSlotConfigs());
        assertNull(AdDataStore.getSlotConfig("b"));

        // The second slot's id is the number 7. `getSlotConfig("7")` still finds it, so ids are
        // matched by their string form.
        new SpHelper(app).putString(APConfigManager.KEY_CONFIG, "{\"slots\":[{\"id\":\"a\"},{\"id\":7,\"extras\":{}}],"
                + "\"adapters\":[{\"platform\":\"ra\"}]}", false);
        // Clears the flag so the second init runs and reads the newly stored config.
        APCore.isSDKInitSuccessCalled().set(false);
        APCore.init(app, "app-1");
        assertEquals(2, AdDataStore.getSlotConfigs().size());
        assertEquals(AdDataStore.getSlotConfigs().get(1), AdDataStore.getSlotConfig("7"));
        assertNull(AdDataStore.getSlotConfig("b"));
        // Adapters come from the top-level "adapters" array, one map per entry.
        assertEquals("ra", AdDataStore.getEnabledAdapters().get(0).get("platform"));
    }

    @Test
    public void initParamsAreDecodedWhenTheyAreBase64() {
        // Base64 text, encoded with NO_WRAP so it has no line breaks, is decoded. Text that is
        // already plain JSON is returned unchanged.
        assertEquals("{\"k\":1}", AdDataStore.decode(Base64.encodeToString("{\"k\":1}".getBytes(), Base64.NO_WRAP)));
        assertEquals("{\"k\":1}", AdDataStore.decode("{\"k\":1}"));
    }
}
