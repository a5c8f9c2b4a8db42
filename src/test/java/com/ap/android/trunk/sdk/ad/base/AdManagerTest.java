/*
 * Tests AdManager's platform registry and every platform's wrappers. setUp stores a config for
 * slot-1 and starts the core. The first test shows that because every provider registers under the
 * same name, nothing is offered and only one provider's entry is left. The second test analyses
 * each provider class on its own, builds each of its wrappers as the registry would, and hands
 * each wrapper to the matching ad format. That format then marks the construction as failed
 * without telling any listener.
 */
package com.ap.android.trunk.sdk.ad.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.widget.FrameLayout;

import com.ap.android.trunk.sdk.ad.APADIntegrationHandler;
import com.ap.android.trunk.sdk.ad.APAdType;
import com.ap.android.trunk.sdk.ad.APBaseAD;
import com.ap.android.trunk.sdk.ad.HostListeners;
import com.ap.android.trunk.sdk.ad.banner.APAdBanner;
import com.ap.android.trunk.sdk.ad.banner.APAdBannerSize;
import com.ap.android.trunk.sdk.ad.base.banner.AdBannerWrapBase;
import com.ap.android.trunk.sdk.ad.base.interstitial.AdInterstitialWrapBase;
import com.ap.android.trunk.sdk.ad.base.nativ.AdNativeWrapBase;
import com.ap.android.trunk.sdk.ad.base.splash.AdSplashWrapBase;
import com.ap.android.trunk.sdk.ad.interstitial.APAdInterstitial;
import com.ap.android.trunk.sdk.ad.listener.APAdInterstitialListener;
import com.ap.android.trunk.sdk.ad.listener.APAdNativeListener;
import com.ap.android.trunk.sdk.ad.listener.APAdRewardVideoListener;
import com.ap.android.trunk.sdk.ad.listener.APAdSplashListener;
import com.ap.android.trunk.sdk.ad.nativ.APAdNative;
import com.ap.android.trunk.sdk.ad.platform.apltick.AplTickSDKConfig;
import com.ap.android.trunk.sdk.ad.platform.imbtick.ImbTickConfig;
import com.ap.android.trunk.sdk.ad.platform.tpntick.TPNSDKConfig;
import com.ap.android.trunk.sdk.ad.platform.uttick.VideoAd;
import com.ap.android.trunk.sdk.ad.splash.APAdSplash;
import com.ap.android.trunk.sdk.ad.video.APAdRewardVideo;
import com.ap.android.trunk.sdk.core.APCore;
import com.ap.android.trunk.sdk.core.utils.SpHelper;
import com.ap.android.trunk.sdk.core.utils.config.APConfigManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The registry of the ten network platforms, and each platform's wrappers as the format classes construct them.
 * Every provider's name is a hidden string, "".
 */
@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {

    /**
     * Shared by every ad that formatOf builds, so the final check covers the listeners of all
     * formats.
     */
    private final List<String> calls = new ArrayList<>();

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        // Stores a config before the core starts, in which slot-1 lists two interstitial
        // integrations: one under the empty platform name and one under another name.
        new SpHelper(app).putString(APConfigManager.KEY_CONFIG, "{\"slots\":[{\"id\":\"slot-1\",\"integrations\":["
                + "{\"platform\":\"\",\"format\":\"interstitial\"},{\"platform\":\"admob\",\"format\":\"interstitial\"}]}]}", false);
        // Clears the core's init-success flag so that the init below counts as new and reads the
        // stored config.
        APCore.isSDKInitSuccessCalled().set(false);
        APCore.init(app, "app-1");
    }

    @Test
    public void theProvidersShareTheHiddenNameSoNoneIsOfferedToALoad() {
        // 56002 is the load failure that comes when neither integration's platform is offered to
        // the ad.
        new APAdInterstitial("slot-1", HostListeners.recording(APAdInterstitialListener.class, calls)).load();
        assertEquals(Collections.singletonList("onApAdInterstitialLoadFail 56002"), calls);
        // Every ad type has an empty supported list.
        for (APAdType type : APAdType.values()) {
            assertTrue(AdManager.getInstance().getSupportedPlatforms(type).isEmpty());
        }
        // under "" the map keeps the provider analysed last, uttick: it has a default video wrapper, no primary one
        assertTrue(AdManager.getInstance().getWrappedAD("", "slot-1", APAdType.VIDEO) instanceof VideoAd);
        // An empty slot id gives null, even under the same name and type.
        assertNull(AdManager.getInstance().getWrappedAD("", "", APAdType.VIDEO));
        // The provider kept under "" has no interstitial wrapper for slot-1.
        assertNull(AdManager.getInstance().getWrappedAD("", "slot-1", APAdType.INTERSTITIAL));
        // A platform name with no registered provider gives null.
        assertNull(AdManager.getInstance().getWrappedAD("admob", "slot-1", APAdType.VIDEO));
    }

    @Test
    public void everyPlatformsWrappersStopAtTheSdkClassGate() throws Exception {
        // The ten provider classes are analysed one at a time through PlatformInfoHolder, not
        // looked up in the shared map, so the shared name cannot hide nine of them.
        for (Class<?> providerClass : Arrays.asList(com.ap.android.trunk.sdk.ad.platform.admob.SdkConfig.class,
                AplTickSDKConfig.class, com.ap.android.trunk.sdk.ad.platform.c2s.fb.SdkConfig.class,
                com.ap.android.trunk.sdk.ad.platform.c2s.is.SdkConfig.class,
                com.ap.android.trunk.sdk.ad.platform.c2s.vg.SdkConfig.class, ImbTickConfig.class,
                com.ap.android.trunk.sdk.ad.platform.ra.SdkConfig.class,
                com.ap.android.trunk.sdk.ad.platform.topon.SdkConfig.class, TPNSDKConfig.class,
                com.ap.android.trunk.sdk.ad.platform.uttick.SdkConfig.class)) {
            ADPlatformInfoProvider provider = new PlatformInfoHolder(providerClass).getProvider();
            for (Class<?> wrapperClass : provider.getClasses()) {
                // Each wrapper is made as the registry makes it, with its provider's name and
                // dynamic config.
                WrapADBase wrapper = PlatformInfoHolder.createWrapper(wrapperClass, provider.getPlatformName(),
                        provider.getDynamicConfig());
                APADIntegrationHandler handler = new APADIntegrationHandler("slot-1",
                        new APADIntegrationHandler.PlatformConfig(Collections.singletonMap("platform", "")));
                // The ad class chosen by formatOf must accept this wrapper type in
                // constructWrapAd.
                formatOf(wrapper).constructWrapAd(handler, wrapper);
                // The handler keeps the wrapper even when construction fails. The failure is
                // recorded as CONSTRUCT_FAILED, and the wrapper class name labels any assertion
                // failure.
                assertSame(wrapperClass.getName(), wrapper, handler.wrapAd);
                assertEquals(wrapperClass.getName(), APADIntegrationHandler.APIntegrationLoadState.CONSTRUCT_FAILED,
                        handler.loadState);
            }
        }
        // No construction failure reaches a host listener, across every wrapper of every platform.
        assertEquals(Collections.emptyList(), calls);
    }

    /**
     * Tests splash, native, banner and interstitial bases in that order. Any wrapper that matches
     * none of them gets a reward video ad.
     */
    private APBaseAD formatOf(WrapADBase wrapper) {
        if (wrapper instanceof AdSplashWrapBase) {
            return new APAdSplash("slot-1", HostListeners.recording(APAdSplashListener.class, calls));
        } else if (wrapper instanceof AdNativeWrapBase) {
            return new APAdNative("slot-1", HostListeners.recording(APAdNativeListener.class, calls));
        } else if (wrapper instanceof AdBannerWrapBase) {
            // The banner gets a detached container and a null listener, so its failures are not
            // added to the calls list.
            return new APAdBanner("slot-1", APAdBannerSize.APAdBannerSize728x90,
                    new FrameLayout(RuntimeEnvironment.getApplication()), null);
        } else if (wrapper instanceof AdInterstitialWrapBase) {
            return new APAdInterstitial("slot-1", HostListeners.recording(APAdInterstitialListener.class, calls));
        }
        return new APAdRewardVideo("slot-1", HostListeners.recording(APAdRewardVideoListener.class, calls));
    }
}
