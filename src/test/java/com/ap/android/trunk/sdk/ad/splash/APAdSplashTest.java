/*
 * Robolectric tests of APAdSplash. `setUp` stores a config whose slot "s" lists only a network
 * that is not available, then inits APCore and puts a FrameLayout into a set-up activity. Tests
 * then join a stub splash that loads at once, and drive the main looper's clock to step through
 * presentation, countdown and dismissal. The recording listener writes callbacks, with any code,
 * into `calls`, so each test checks the full ordered sequence.
 */
package com.ap.android.trunk.sdk.ad.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.ap.android.trunk.sdk.ad.HostListeners;
import com.ap.android.trunk.sdk.ad.LoadedHandlers;
import com.ap.android.trunk.sdk.ad.base.AdCallback;
import com.ap.android.trunk.sdk.ad.base.AdConfig2;
import com.ap.android.trunk.sdk.ad.base.splash.AdSplashWrapBase;
import com.ap.android.trunk.sdk.ad.listener.APAdSplashListener;
import com.ap.android.trunk.sdk.core.APCore;
import com.ap.android.trunk.sdk.core.utils.SpHelper;
import com.ap.android.trunk.sdk.core.utils.config.APConfigManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class APAdSplashTest {

    /** A network splash that loads at once; like every in-tree one, it has no view of its own to hand out. */
    static class LoadingSplash extends AdSplashWrapBase {
        @Override public boolean isSdkAvailable(String className) { return true; }
        @Override protected void initSdk(String appId, String appKey, AdCallback callback) { callback.onInitSuccess(); }
        @Override protected void createNetworkAd(AdConfig2 config) { }
        @Override protected void loadNetworkAd() { callbackAdLoadSuccess(null); }
        /**
         * Has no view to return, so `getSplashView` stays null even after a load. The last test
         * relies on this to get the 51002 failure.
         */
        @Override protected View getAdView() { return null; }
    }

    private final List<String> calls = new ArrayList<>();
    private APAdSplash splash;
    private FrameLayout container;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        // The config is written before init so that init reads it. Slot "s" has one integration,
        // with platform "none".
        new SpHelper(app).putString(APConfigManager.KEY_CONFIG,
                "{\"slots\":[{\"id\":\"s\",\"integrations\":[{\"platform\":\"none\"}]}]}", false);
        // Clears the init flag so this init is not ignored as a repeat call.
        APCore.isSDKInitSuccessCalled().set(false);
        APCore.init(app, "app-1");
        splash = new APAdSplash("s", HostListeners.recording(APAdSplashListener.class, calls));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        container = new FrameLayout(activity);
        activity.setContentView(container);
        // Runs the main-thread work that is due now, such as the activity's layout, before each
        // test begins.
        idle(Duration.ZERO);
    }

    /**
     * Advances the main looper's clock by the given duration and runs every task due within it.
     * `Duration.ZERO` runs only the tasks that are already due.
     */
    private void idle(Duration duration) {
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    @Test
    public void beforeALoadEachWayToShowFails() {
        // With nothing loaded, a present fails with 51006, asking for the view logs an assemble
        // failure with 51006 and returns null, and `loadAndPresentWithViewContainer` reports a
        // load failure with 56002.
        splash.presentWithViewContainer(container);
        assertNull(splash.getSplashView());
        splash.loadAndPresentWithViewContainer(container);
        // the slot's only network is not in the build
        assertEquals(Arrays.asList("onAPAdSplashPresentFail 51006", "onAPAdSplashDidAssembleViewFail 51006",
                "onAPAdSplashLoadFail 56002"), calls);
    }

    @Test
    public void aPresentAskedWithTheLoadShowsTheSplashUntilItsTimeIsUp() {
        // The configured network fails first, which logs the 56002 load failure. The joined stub
        // then succeeds, and because the present was requested together with the load, the splash
        // is shown with no further call.
        splash.loadAndPresentWithViewContainer(container);
        LoadedHandlers.join(splash, new LoadingSplash());
        // After 4.5 s of looper time there are five time-left callbacks and still no dismiss. One
        // more second brings `onAPAdSplashDismiss` as the last entry.
        idle(Duration.ofMillis(4500));
        assertEquals(Arrays.asList("onAPAdSplashLoadFail 56002", "onAPAdSplashLoadSuccess", "onAPAdSplashPresentSuccess",
                "onAPAdSplashPresentTimeLeft", "onAPAdSplashPresentTimeLeft", "onAPAdSplashPresentTimeLeft",
                "onAPAdSplashPresentTimeLeft", "onAPAdSplashPresentTimeLeft"), calls);
        // The shown splash is placed in the container as a SplashRootView, as its first child.
        assertEquals(SplashRootView.class, container.getChildAt(0).getClass());

        idle(Duration.ofMillis(1000));
        assertEquals("onAPAdSplashDismiss", calls.get(calls.size() - 1));
    }

    @Test
    public void theHostsCloseViewSkipsTheSplashAndEndsTheCountdown() {
        View close = new View(RuntimeEnvironment.getApplication());
        // The close view is set before the load, so it is in place when the splash is presented.
        splash.setSplashCloseButtonView(close);
        splash.load();
        LoadedHandlers.join(splash, new LoadingSplash());
        // Drops the load-phase entries, so only presentation callbacks are compared.
        calls.clear();
        splash.presentWithViewContainer(container);
        idle(Duration.ZERO);
        // Clicking the host's close view stops the countdown. Ten more seconds add neither another
        // time-left callback nor `onAPAdSplashDismiss`.
        close.performClick();
        idle(Duration.ofSeconds(10));
        assertEquals(Arrays.asList("onAPAdSplashPresentSuccess", "onAPAdSplashPresentTimeLeft"), calls);
    }

    @Test
    public void aLoadedSplashIsNotShownInALowContainerNorAfterItsViewWasAskedFor() {
        splash.load();
        LoadedHandlers.join(splash, new LoadingSplash());
        calls.clear();
        FrameLayout low = new FrameLayout(container.getContext());
        // The child container has match-parent width (-1) and a height of 100 px. Presenting into
        // it fails with 51011 once layout has run.
        container.addView(low, new FrameLayout.LayoutParams(-1, 100));
        idle(Duration.ZERO);
        // The idle before this line lays out `low`, so the present sees its real size.
        splash.presentWithViewContainer(low);
        idle(Duration.ZERO);
        assertEquals(Collections.singletonList("onAPAdSplashPresentFail 51011"), calls);

        calls.clear();
        // A second handle for the same slot that writes to the same log. Its first entries are
        // again the 56002 load failure and then the stub's success.
        APAdSplash other = new APAdSplash("s", HostListeners.recording(APAdSplashListener.class, calls));
        other.load();
        LoadedHandlers.join(other, new LoadingSplash());
        // Asking for the view while the stub has none logs an assemble failure with 51002. The
        // present that follows then fails with 51007.
        assertNull(other.getSplashView());
        other.presentWithViewContainer(container);
        assertEquals(Arrays.asList("onAPAdSplashLoadFail 56002", "onAPAdSplashLoadSuccess",
                "onAPAdSplashDidAssembleViewFail 51002", "onAPAdSplashPresentFail 51007"), calls);
    }
}
