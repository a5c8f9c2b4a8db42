/*
 * Tests NeftaMediationAdapter with the NeftaPlugin it creates, through initialize and the
 * interstitial, rewarded and banner flows. The adapter keeps static state shared by every instance
 * (_plugin, _adapters and _lastBanner), so resetStatics runs before and after each test. Listeners
 * are dynamic proxies that log each callback name into calls. They add AD_NOT_READY or UNSPECIFIED
 * when the first argument is one of those errors, and they keep any View argument as bannerView.
 * Tests compare that log and mostly check that _adapters ends empty once an ad is shown, fails or
 * is destroyed.
 */
package com.applovin.mediation.adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.applovin.mediation.adapter.MaxAdapterError;
import com.applovin.mediation.adapter.listeners.MaxAdViewAdapterListener;
import com.applovin.mediation.adapter.listeners.MaxInterstitialAdapterListener;
import com.applovin.mediation.adapter.listeners.MaxRewardedAdapterListener;
import com.applovin.mediation.adapter.parameters.MaxAdapterResponseParameters;
import com.nefta.sdk.NeftaPlugin;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NeftaMediationAdapterTest {

    /**
     * Shared log for the listener proxies and the initialize callback. Tests clear it after setup
     * so that only the flow under test is compared.
     */
    private final List<String> calls = new ArrayList<>();
    private Activity activity;
    private View bannerView;

    @Before
    public void setUp() {
        // Resetting on entry as well means the first test does not start from statics set earlier
        // in the same JVM.
        resetStatics();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void resetStatics() {
        NeftaMediationAdapter._plugin = null;
        NeftaMediationAdapter._adapters = null;
        NeftaMediationAdapter._lastBanner = null;
    }

    @SuppressWarnings("unchecked")
    private <T> T listener(Class<T> type) {
        // One handler serves any listener interface and returns null, which fits the void
        // callbacks these listeners declare.
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            // args is null for callbacks without parameters, so only a first argument, if present,
            // is looked at.
            Object arg = args == null ? null : args[0];
            if (arg instanceof View) {
                bannerView = (View) arg;
            }
            // Errors are matched by identity against two constants. Any other error adds nothing,
            // so it shows as a bare method name.
            calls.add(method.getName() + (arg == MaxAdapterError.AD_NOT_READY ? " AD_NOT_READY"
                    : arg == MaxAdapterError.UNSPECIFIED ? " UNSPECIFIED" : ""));
            return null;
        });
    }

    private static MaxAdapterResponseParameters params(String placementId, Bundle custom) {
        return new MaxAdapterResponseParameters() {
            public String getThirdPartyAdPlacementId() { return placementId; }
            public Bundle getCustomParameters() { return custom; }
        };
    }

    private NeftaMediationAdapter initialized() {
        // A null SDK is passed, and the paths tested here run without one.
        NeftaMediationAdapter adapter = new NeftaMediationAdapter(null);
        Bundle server = new Bundle();
        server.putString("app_id", "app");
        adapter.initialize(() -> server, activity, (status, message) -> calls.add(status + " " + message));
        return adapter;
    }

    @Test
    public void initializeStartsThePluginOnceAndFailsWithoutAnAppId() {
        initialized();
        NeftaPlugin plugin = NeftaMediationAdapter._plugin;
        // A second initialize reuses the existing _plugin yet reports success again, which gives
        // two INITIALIZED_SUCCESS entries.
        initialized();
        assertSame(plugin, NeftaMediationAdapter._plugin);

        NeftaMediationAdapter._plugin = null;
        // Bundle::new supplies no app_id, so initialize reports INITIALIZED_FAILURE with the
        // message Init error and leaves _plugin null.
        new NeftaMediationAdapter(null).initialize(Bundle::new, activity, (status, message) -> calls.add(status + " " + message));
        assertNull(NeftaMediationAdapter._plugin);
        assertEquals(Arrays.asList("INITIALIZED_SUCCESS null", "INITIALIZED_SUCCESS null", "INITIALIZED_FAILURE Init error"), calls);
    }

    @Test
    public void interstitialShowsOnlyOnceLoaded() {
        NeftaMediationAdapter adapter = initialized();
        calls.clear();
        MaxInterstitialAdapterListener listener = listener(MaxInterstitialAdapterListener.class);
        Bundle custom = new Bundle();
        custom.putString("level", "3");
        adapter.loadInterstitialAd(params("Interstitial", custom), activity, listener);
        adapter.showInterstitialAd(null, activity, listener);
        // The first show displays and hides the loaded ad. This second show finds nothing loaded
        // and reports AD_NOT_READY, so one load serves one show.
        adapter.showInterstitialAd(null, activity, listener);
        assertEquals(Arrays.asList("onInterstitialAdLoaded", "onInterstitialAdDisplayed", "onInterstitialAdHidden",
                "onInterstitialAdDisplayFailed AD_NOT_READY"), calls);
        assertTrue(NeftaMediationAdapter._adapters.isEmpty());
    }

    @Test
    public void rewardedAdRewardsTheUser() {
        NeftaMediationAdapter adapter = initialized();
        calls.clear();
        MaxRewardedAdapterListener listener = listener(MaxRewardedAdapterListener.class);
        adapter.loadRewardedAd(params("RewardedVideo", null), activity, listener);
        adapter.showRewardedAd(null, activity, listener);
        // onUserRewarded comes between display and hide for the rewarded placement.
        assertEquals(Arrays.asList("onRewardedAdLoaded", "onRewardedAdDisplayed", "onUserRewarded", "onRewardedAdHidden"), calls);
        assertTrue(NeftaMediationAdapter._adapters.isEmpty());
    }

    @Test
    public void anAdapterDestroyedUnshownLeavesTheNextLoadOfItsPlacementTheCallbacks() {
        NeftaMediationAdapter unshown = initialized();
        unshown.loadInterstitialAd(params("Interstitial", null), activity, listener(MaxInterstitialAdapterListener.class));
        // Destroying before the show takes unshown out of _adapters, so the next load of the same
        // placement becomes the only adapter in it.
        unshown.onDestroy();
        NeftaMediationAdapter next = new NeftaMediationAdapter(null);
        MaxInterstitialAdapterListener listener = listener(MaxInterstitialAdapterListener.class);
        next.loadInterstitialAd(params("Interstitial", null), activity, listener);
        assertEquals(Collections.singletonList(next), NeftaMediationAdapter._adapters);
        calls.clear();
        next.showInterstitialAd(null, activity, listener);
        // Both listeners write to one log, so exactly two entries prove that only next's listener
        // got the display callbacks.
        assertEquals(Arrays.asList("onInterstitialAdDisplayed", "onInterstitialAdHidden"), calls);
        assertTrue(NeftaMediationAdapter._adapters.isEmpty());
    }

    @Test
    public void failedLoadsDropTheAdapter() {
        NeftaMediationAdapter adapter = initialized();
        calls.clear();
        MaxInterstitialAdapterListener listener = listener(MaxInterstitialAdapterListener.class);
        adapter.loadInterstitialAd(params("unknown", null), activity, listener);
        // An unknown placement gives no callback at all, neither loaded nor failed.
        assertTrue(calls.isEmpty());
        // With ads disabled on the plugin, a known placement fails with UNSPECIFIED and the
        // adapter is dropped.
        NeftaMediationAdapter._plugin.EnableAds(false);
        adapter.loadInterstitialAd(params("Interstitial", null), activity, listener);
        assertEquals(Arrays.asList("onInterstitialAdLoadFailed UNSPECIFIED"), calls);
        assertTrue(NeftaMediationAdapter._adapters.isEmpty());
    }

    @Test
    public void bannerLoadsShowsClicksAndCollapses() {
        NeftaMediationAdapter adapter = initialized();
        calls.clear();
        adapter.loadAdViewAd(params("Banner", null), null, activity, listener(MaxAdViewAdapterListener.class));
        // The proxy caught bannerView from onAdViewAdLoaded, and clicking it gives
        // onAdViewAdClicked.
        bannerView.performClick();
        // Destroying the only banner collapses it, clears _lastBanner and removes the adapter.
        adapter.onDestroy();
        assertEquals(Arrays.asList("onAdViewAdLoaded", "onAdViewAdDisplayed", "onAdViewAdClicked", "onAdViewAdCollapsed"), calls);
        assertNull(NeftaMediationAdapter._lastBanner);
        assertTrue(NeftaMediationAdapter._adapters.isEmpty());
    }

    @Test
    public void destroyingAnOlderBannerOnlyCollapsesIt() {
        NeftaMediationAdapter older = initialized();
        NeftaMediationAdapter newer = new NeftaMediationAdapter(null);
        older.loadAdViewAd(params("Banner", null), null, activity, listener(MaxAdViewAdapterListener.class));
        newer.loadAdViewAd(params("Banner", null), null, activity, listener(MaxAdViewAdapterListener.class));
        calls.clear();
        // Destroying the older banner only reports a collapse. newer stays in _adapters and
        // remains _lastBanner, and the Banner placement is still ready on the plugin.
        older.onDestroy();
        assertEquals(Arrays.asList("onAdViewAdCollapsed"), calls);
        assertEquals(Collections.singletonList(newer), NeftaMediationAdapter._adapters);
        assertTrue(NeftaMediationAdapter._plugin.IsReady("Banner"));
        assertSame(newer, NeftaMediationAdapter._lastBanner);
    }
}
