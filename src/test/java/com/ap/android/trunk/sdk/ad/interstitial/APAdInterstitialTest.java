/*
 * Checks an interstitial whose slot is missing from the config. Load and present each report their
 * own failure code, the ad never becomes ready, and destroy still marks it destroyed.
 */
package com.ap.android.trunk.sdk.ad.interstitial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.ap.android.trunk.sdk.ad.HostListeners;
import com.ap.android.trunk.sdk.ad.listener.APAdInterstitialListener;
import com.ap.android.trunk.sdk.core.APCore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class APAdInterstitialTest {

    @Test
    public void aSlotMissingFromTheConfigFailsTheLoadAndThePresent() {
        APCore.init(RuntimeEnvironment.getApplication(), "app-1");
        List<String> calls = new ArrayList<>();
        APAdInterstitial ad = new APAdInterstitial("slot-1", HostListeners.recording(APAdInterstitialListener.class, calls));

        // slot-1 is in no stored config, so load fails with 51005. Present then fails with 51006
        // because nothing loaded.
        ad.load();
        ad.presentWithActivity(Robolectric.buildActivity(Activity.class).setup().get());
        assertFalse(ad.isReady());
        // destroy adds no listener call, yet isDestroyed becomes true.
        ad.destroy();

        assertEquals(Arrays.asList("onApAdInterstitialLoadFail 51005", "onApAdInterstitialPresentFail 51006"), calls);
        assertTrue(ad.isDestroyed());
    }
}
