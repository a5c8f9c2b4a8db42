/*
 * Robolectric tests of APAdNative, the native ad handle, against a stub network ad that loads at
 * once and exposes a scripted video controller. The recording listener and the controller stub
 * append to one shared `calls` list, so each assertion checks the exact interleaving of host
 * callbacks and controller actions. `setUp` clears APCore's init flag and inits again, so every
 * test starts from a fresh core. The stub reaches the handle through `LoadedHandlers.join`. After
 * that, the getters, the video view and `bindAdToView` all read from that stub.
 */
package com.ap.android.trunk.sdk.ad.nativ;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;

import com.ap.android.trunk.sdk.ad.HostListeners;
import com.ap.android.trunk.sdk.ad.LoadedHandlers;
import com.ap.android.trunk.sdk.ad.base.AdCallback;
import com.ap.android.trunk.sdk.ad.base.AdConfig2;
import com.ap.android.trunk.sdk.ad.base.nativ.AdNativeWrapBase;
import com.ap.android.trunk.sdk.ad.listener.APAdNativeListener;
import com.ap.android.trunk.sdk.ad.listener.APAdNativeVideoViewListener;
import com.ap.android.trunk.sdk.core.APCore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class APAdNativeTest {

    /**
     * Shared log for both the host listener and the video controller stub. One list keeps their
     * relative order, so a misplaced callback fails the test.
     */
    private final List<String> calls = new ArrayList<>();
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * A single view instance, so `assertSame` can prove that the video view wraps exactly the
     * controller's view.
     */
    private final View videoView = new View(RuntimeEnvironment.getApplication());

    /** A network video ad that loads at once, shows when bound and plays through its controller. */
    class LoadingVideoAd extends AdNativeWrapBase {
        /**
         * The views that last reached `realBindAdToView`. It stays null until a bind gets through,
         * so it shows which views the handle forwarded and how many binds passed.
         */
        List<View> bound;
        @Override public boolean isSdkAvailable(String className) { return true; }
        /**
         * Reports init success synchronously, so no test has to wait for a network SDK to start.
         */
        @Override protected void initSdk(String appId, String appKey, AdCallback callback) { callback.onInitSuccess(); }
        @Override protected void createNetworkAd(AdConfig2 config) { }
        /**
         * Reports load success at once and with no material object; the stub's getters provide the
         * material instead.
         */
        @Override protected void loadNetworkAd() { callbackAdLoadSuccess(null); }
        @Override public String realGetTitle() { return "title"; }
        @Override public String realGetDesc() { return "desc"; }
        @Override public String realGetIconUrl() { return "icon"; }
        @Override public String realGetImageUrl() { return "image"; }
        @Override public String realGetActionText() { return "action"; }
        @Override public boolean realIsVideoADType() { return true; }
        /**
         * Records the forwarded views and reports exposure straight away. The expected log shows
         * this exposure as `onAPAdNativePresentSuccess`, which appears only after the main looper
         * idles.
         */
        @Override public void realBindAdToView(APAdNativeAdContainer container, List<View> views) {
            bound = views;
            callbackAdExposure(null);
        }
        /**
         * Builds a new controller on every call. All of them share `videoView` and `calls`, so it
         * does not matter which instance the handle keeps.
         */
        @Override public APNativeVideoController realGetVideoController() {
            return new APNativeVideoController() {
                public View getVideoView() { return videoView; }
                public void pause() { calls.add("pause"); }
                // Logs the flag it was given; `video.play()` from the host is expected to arrive
                // as "play true".
                public void play(boolean userOperation) { calls.add("play " + userOperation); }
                public void mute() { calls.add("mute"); }
                public void unmute() { calls.add("unmute"); }
            };
        }
    }

    private APAdNative ad;

    @Before
    public void setUp() {
        // Clears the flag so the init below really runs. While the flag is set, APCore ignores a
        // second init.
        APCore.isSDKInitSuccessCalled().set(false);
        APCore.init(app, "app-1");
        // Each callback is logged as its method name followed by any code argument, for example
        // "onApAdNativeDidLoadFail 51005".
        ad = new APAdNative("n", HostListeners.recording(APAdNativeListener.class, calls));
    }

    @Test
    public void withoutALoadedAdTheLoadFailsAndTheGettersHaveNoMaterial() {
        // No wrap was joined, so the load fails with 51005 and the bind adds nothing to the log.
        // The getters return null, except the action text, which falls back to an empty string.
        ad.load();
        ad.bindAdToView(new APAdNativeAdContainer(app), Collections.singletonList(new View(app)));
        assertEquals(Collections.singletonList("onApAdNativeDidLoadFail 51005"), calls);
        assertNull(ad.getAPAdTitle());
        assertNull(ad.getAPAdScreenshotUrl());
        assertEquals("", ad.getAPAdActionText());
        assertNull(ad.getAPAdVideo());
    }

    @Test
    public void aLoadedVideoAdGivesItsMaterialAndVideoAndShowsWhenBound() {
        LoadingVideoAd wrap = new LoadingVideoAd();
        // After the join, the five getters return the stub's strings in title, description, icon,
        // image and action order.
        LoadedHandlers.join(ad, wrap);
        assertEquals(Arrays.asList("title", "desc", "icon", "image", "action"), Arrays.asList(ad.getAPAdTitle(),
                ad.getAPAdDescription(), ad.getAPAdIconUrl(), ad.getAPAdScreenshotUrl(), ad.getAPAdActionText()));

        // The handle builds its video view from the stub's controller, and the controller's view
        // is its first child.
        APAdNativeVideoView video = ad.getAPAdVideo();
        assertSame(videoView, video.getChildAt(0));
        video.setApAdNativeVideoViewListener(new APAdNativeVideoViewListener() {
            public void onAPAdNativeVideoViewDidChangeState(APAdNativeVideoView view, APAdNativeVideoState state) { calls.add(state.name()); }
            public void onAPAdNativeVideoViewDidPlayFinish(APAdNativeVideoView view) { calls.add("finished"); }
        });
        // `play` and `setMute(true)` reach the controller as "play true" and "mute". The stub's
        // start and complete callbacks then reach the video listener as Playing, Stop and
        // finished.
        video.play();
        video.setMute(true);
        wrap.callbackAdVideoStart(null);
        wrap.callbackAdVideoComplete(null);

        // The container sits in a set-up activity's content view, so it is attached to a window as
        // it would be in an app.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        APAdNativeAdContainer container = new APAdNativeAdContainer(activity);
        activity.setContentView(container);
        View inside = new View(activity);
        View other = new View(activity);
        container.addView(inside);
        container.addView(other);
        // Of the two views, only `inside` is a child of the container. The other view belongs to
        // the application context, and `bound` ends as just `[inside]`, so it was filtered out.
        ad.bindAdToView(container, Arrays.asList(inside, new View(app)));
        ad.bindAdToView(container, Collections.singletonList(other)); // the same container again: ignored
        // Runs the main-thread work the bind posted. The exposure callback, and with it
        // `onAPAdNativePresentSuccess`, only lands after this.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Collections.singletonList(inside), wrap.bound);
        assertEquals(Arrays.asList("onApAdNativeDidLoadSuccess", "play true", "mute",
                "APAdNativeVideoStatePlaying", "APAdNativeVideoStateStop", "finished", "onAPAdNativePresentSuccess"), calls);
    }

    @Test
    public void aContainerBoundBeforeTheLoadIsBoundWhenBoundAgainAfterIt() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        APAdNativeAdContainer container = new APAdNativeAdContainer(activity);
        activity.setContentView(container);
        View inside = new View(activity);
        container.addView(inside);
        ad.bindAdToView(container, Collections.singletonList(inside));
        LoadingVideoAd wrap = new LoadingVideoAd();
        LoadedHandlers.join(ad, wrap);
        ad.bindAdToView(container, Collections.singletonList(inside));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Collections.singletonList(inside), wrap.bound);
    }
}
