/*
 * Test helper that makes a stub network wrapper the ad's only registered handler, so format tests
 * can reach the ad's network-facing calls.
 */
package com.ap.android.trunk.sdk.ad;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ap.android.trunk.sdk.ad.base.WrapADBase;
import com.ap.android.trunk.sdk.core.config.DynamicConfig;

import java.util.Collections;

/**
 * Joins a test network wrapper to an ad as a load would, since no network in the build gets past its hidden SDK
 * names: one handler, the wrapper made as AdManager makes it and constructed by the ad, then the load watcher.
 */
public class LoadedHandlers {

    public static APADIntegrationHandler join(APBaseAD ad, WrapADBase<?> wrap) {
        // An empty anonymous DynamicConfig gives the wrapper a config object without any settings.
        wrap.setDynamicConfig(new DynamicConfig() {
        });
        wrap.setPlatformName("test");
        // The handler uses the ad's own slot id and the platform name "test", matching the name
        // set on the wrapper.
        APADIntegrationHandler handler = new APADIntegrationHandler(ad.slotId,
                new APADIntegrationHandler.PlatformConfig(Collections.singletonMap("platform", "test")));
        ad.integrationManager.handlers.add(handler);
        // Construction runs before onRequestsSent, so the watcher finds the handler already
        // constructed. The idle then runs the posted work before the handler is returned.
        ad.constructWrapAd(handler, wrap);
        ad.onRequestsSent();
        shadowOf(Looper.getMainLooper()).idle();
        return handler;
    }
}
