/*
 * Robolectric test of APAdRewardVideo for a slot whose only configured network cannot load. It
 * walks load, present, `isReady` and `destroy` and checks the logged failures and the destroyed
 * state. The recording listener writes each callback and its code into `calls`.
 */
package com.ap.android.trunk.sdk.ad.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import com.ap.android.trunk.sdk.ad.HostListeners;
import com.ap.android.trunk.sdk.ad.listener.APAdRewardVideoListener;
import com.ap.android.trunk.sdk.core.APCore;
import com.ap.android.trunk.sdk.core.utils.SpHelper;
import com.ap.android.trunk.sdk.core.utils.config.APConfigManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class APAdRewardVideoTest {

    @Test
    public void aSlotWhoseNetworkIsNotInTheBuildFailsTheLoadAndThePresent() {
        Application app = RuntimeEnvironment.getApplication();
        // The slot's one integration is platform "ra" with format "video"; the load below fails
        // for it with 56002.
        new SpHelper(app).putString(APConfigManager.KEY_CONFIG,
                "{\"slots\":[{\"id\":\"slot-v\",\"integrations\":[{\"platform\":\"ra\",\"format\":\"video\"}]}]}", false);
        APCore.init(app, "app-1");
        List<String> calls = new ArrayList<>();
        APAdRewardVideo ad = new APAdRewardVideo("slot-v", HostListeners.recording(APAdRewardVideoListener.class, calls));

        ad.load();
        // Presenting after the failed load fails with 51006 and leaves the activity unchanged.
        ad.presentWithViewContainer(Robolectric.buildActivity(Activity.class).setup().get());
        assertFalse(ad.isReady());
        ad.destroy();

        // Only two callbacks are logged, so neither `isReady` nor `destroy` reports anything to
        // the listener.
        assertEquals(Arrays.asList("onAPAdRewardVideoLoadFail 56002", "onAPAdRewardVideoPresentFail 51006"), calls);
        // `destroy` marks the handle as destroyed even though it never loaded.
        assertTrue(ad.isDestroyed());
    }
}
