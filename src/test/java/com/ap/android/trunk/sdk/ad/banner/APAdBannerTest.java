package com.ap.android.trunk.sdk.ad.banner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Looper;
import android.widget.FrameLayout;

import com.ap.android.trunk.sdk.ad.HostListeners;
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
        new APAdBannerView("slot-b", APAdBannerSize.APAdBannerSize728x90,
                HostListeners.recording(APAdBannerViewListener.class, new ArrayList<>()));
    }

    @Test
    public void aFailedLoadIsToldAndRetriedWhileTheBannerIsSeen() {
        APCore.init(RuntimeEnvironment.getApplication(), "app-1");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        List<String> calls = new ArrayList<>();
        APAdBanner banner = new APAdBanner("slot-b", APAdBannerSize.APAdBannerSize728x90, container, new APAdBanner.BannerListener() {
            public void onError(int code, String msg) { calls.add("error " + code); }
            public void onResume() { calls.add("loaded"); }
            public void onPause() { calls.add("click"); }
            public void onClose() { calls.add("shown"); }
        });

        banner.load();
        assertEquals(Arrays.asList("error 51005"), calls);
        // half the refresh interval later the banner, now on screen, sends a round that has no network to ask
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(banner.refreshIntervalMs / 2));
        assertEquals(Arrays.asList("error 51005", "error 51002"), calls);
        banner.destroy();
    }
}
