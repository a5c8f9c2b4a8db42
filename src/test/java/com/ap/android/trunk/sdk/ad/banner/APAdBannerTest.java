/*
 * Tests the banner formats under Robolectric. The banner view cannot get past inflating its
 * layout. The container banner reports a failed load and retries it once it is on screen. A stub
 * wrapper joined through LoadedHandlers shows the size the network is asked for. Each test
 * initialises the core itself, because there is no shared setup.
 */
package com.ap.android.trunk.sdk.ad.banner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.ap.android.trunk.sdk.ad.HostListeners;
import com.ap.android.trunk.sdk.ad.LoadedHandlers;
import com.ap.android.trunk.sdk.ad.base.AdCallback;
import com.ap.android.trunk.sdk.ad.base.AdConfig2;
import com.ap.android.trunk.sdk.ad.base.banner.AdBannerWrapBase;
import com.ap.android.trunk.sdk.ad.listener.APAdBannerViewListener;
import com.ap.android.trunk.sdk.core.APCore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class APAdBannerTest {

    @Test(expected = Resources.NotFoundException.class)
    public void theBannerViewStopsAtItsHiddenLayoutName() {
        APCore.init(RuntimeEnvironment.getApplication(), "app-1");
        // The constructor fails while inflating its own layout, so the expected exception, not a
        // listener call, ends this test.
        new APAdBannerView("slot-b", APAdBannerSize.APAdBannerSize728x90,
                HostListeners.recording(APAdBannerViewListener.class, new ArrayList<>()));
    }

    @Test
    public void aFailedLoadIsToldAndRetriedWhileTheBannerIsSeen() {
        APCore.init(RuntimeEnvironment.getApplication(), "app-1");
        // A real activity whose content is the container lets the banner count as seen on screen,
        // which the retry needs.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        List<String> calls = new ArrayList<>();
        APAdBanner banner = new APAdBanner("slot-b", APAdBannerSize.APAdBannerSize728x90, container, new APAdBanner.BannerListener() {
            public void onError(int code, String msg) { calls.add("error " + code); }
            public void onLoaded() { calls.add("loaded"); }
            public void onClicked() { calls.add("click"); }
            public void onShown() { calls.add("shown"); }
        });

        // slot-b is in no stored config, so load reports 51005 at once, before any looper idle.
        banner.load();
        assertEquals(Arrays.asList("error 51005"), calls);
        // half the refresh interval later the banner, now on screen, sends a round that has no network to ask
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(banner.refreshIntervalMs / 2));
        // 51002 is the load-watcher failure that comes when no handler loads, which is different
        // from the 51005 for the missing slot.
        assertEquals(Arrays.asList("error 51005", "error 51002"), calls);
        banner.destroy();
    }

    @Test
    public void theNetworkIsAskedForTheRequestedSize() {
        APCore.init(RuntimeEnvironment.getApplication(), "app-1");
        // The listener is null because this test reads only what the wrapper is asked for.
        APAdBanner banner = new APAdBanner("slot-b", APAdBannerSize.APAdBannerSize728x90,
                new FrameLayout(RuntimeEnvironment.getApplication()), null);
        List<AdConfig2> asked = new ArrayList<>();
        // The stub says its SDK is present and initialises at once, so construction reaches
        // createNetworkAd, and the stub keeps the config it gets there.
        LoadedHandlers.join(banner, new AdBannerWrapBase() {
            @Override public boolean isSdkAvailable(String className) { return true; }
            @Override protected void initSdk(String appId, String appKey, AdCallback callback) { callback.onInitSuccess(); }
            @Override protected void createNetworkAd(AdConfig2 config) { asked.add(config); }
            @Override protected void loadNetworkAd() { }
            @Override protected View getAdView() { return null; }
        });
        // 728x90 dp at mdpi, no wider than Robolectric's screen of 320 px
        assertEquals(Arrays.asList(320, 90), Arrays.asList(asked.get(0).width, asked.get(0).height));
        banner.destroy();
    }
}
