/*
 * Tests how an interstitial ad settles its load after its requests go out, using Robolectric's
 * main looper. Each test puts handlers with fixed load states straight into the ad's integration
 * manager, calls onRequestsSent, and then idles the looper so the posted checks and timers run.
 * The recorded listener callbacks then show the outcome, and the handlers' fields show what each
 * one was told.
 */
package com.ap.android.trunk.sdk.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ap.android.trunk.sdk.ad.APADIntegrationHandler.APIntegrationLoadState;
import com.ap.android.trunk.sdk.ad.interstitial.APAdInterstitial;
import com.ap.android.trunk.sdk.ad.listener.APAdInterstitialListener;
import com.ap.android.trunk.sdk.core.APCore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The load watcher: the first loaded handler wins; all failed, or the time up, fails the load. */
@RunWith(RobolectricTestRunner.class)
public class APBaseADTest {

    /**
     * Holds the listener callback names, with error codes, in the order they arrived. JUnit makes
     * a new test instance for each test, so every test starts with an empty list.
     */
    private final List<String> calls = new ArrayList<>();
    private APAdInterstitial ad;

    @Before
    public void setUp() {
        APCore.init(RuntimeEnvironment.getApplication(), "app-1");
        ad = new APAdInterstitial("slot-1", HostListeners.recording(APAdInterstitialListener.class, calls));
    }

    /**
     * Builds a slot-1 handler whose platform config names the given platform. It writes the load
     * state straight into the field, skipping any real load, and registers the handler so the
     * watcher counts it.
     */
    private APADIntegrationHandler handler(String platform, APIntegrationLoadState state) {
        APADIntegrationHandler handler = new APADIntegrationHandler("slot-1",
                new APADIntegrationHandler.PlatformConfig(Collections.singletonMap("platform", platform)));
        handler.loadState = state;
        ad.integrationManager.handlers.add(handler);
        return handler;
    }

    @Test
    public void theFirstLoadedHandlerWins() {
        APADIntegrationHandler pending = handler("a", APIntegrationLoadState.REQUESTING);
        APADIntegrationHandler loaded = handler("b", APIntegrationLoadState.LOADED);
        // onRequestsSent only starts the watcher; the result is visible only after idle runs the
        // work it posted to the main looper.
        ad.onRequestsSent();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Collections.singletonList("onApAdInterstitialLoadSuccess"), calls);
        assertSame(loaded, ad.integrationManager.getLoadedHandler());
        // The handler still requesting is marked to ignore its own success, so a late load from it
        // is not reported as a second one.
        assertTrue(pending.ignoreLoadSuccess);
    }

    @Test
    public void aLoadFailsWhenEveryHandlerFailed() {
        APADIntegrationHandler noWrapper = handler("not-in-the-build", null);
        handler("b", APIntegrationLoadState.FAILED);
        // The platform is not in the build, so construction fails. With the other handler already
        // FAILED, no handler is left, and the watcher reports 51002.
        ad.loadIntegration(noWrapper);
        ad.onRequestsSent();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(APIntegrationLoadState.CONSTRUCT_FAILED, noWrapper.loadState);
        assertEquals(Collections.singletonList("onApAdInterstitialLoadFail 51002"), calls);
    }

    @Test
    public void aLoadFailsWhenTheTimeIsUp() {
        APADIntegrationHandler pending = handler("a", APIntegrationLoadState.REQUESTING);
        ad.onRequestsSent();
        // Nothing has happened 2900 ms after onRequestsSent, and the failure comes once 200 ms
        // more have passed, so the deadline falls between 2900 and 3100 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertTrue(calls.isEmpty());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(Collections.singletonList("onApAdInterstitialLoadFail 51002"), calls);
        // A handler that timed out is also told to ignore its success, like the loser in the first
        // test.
        assertTrue(pending.ignoreLoadSuccess);
    }
}
