/*
 * Adapts banner ads from the network to the AdBannerWrapBase lifecycle. initSdk hands start-up to
 * SdkIniter. loadNetworkAd calls Banners.loadBanner with a load callback built as a runtime proxy,
 * and reports fill only when Banners.canPlayAd confirms a BANNER-size ad. getAdView then fetches
 * the VgBanner with a play callback that forwards click, exposure and exposure-failure events.
 * onDestroy releases that banner, which is the only state the methods share.
 */
package com.ap.android.trunk.sdk.ad.platform.c2s.vg;

import android.view.View;

import com.ap.android.trunk.sdk.StringFog;
import com.ap.android.trunk.sdk.ad.base.AdConfig2;
import com.ap.android.trunk.sdk.ad.base.AdCallback;
import com.ap.android.trunk.sdk.ad.base.banner.AdBannerWrapBase;
import com.ap.android.trunk.sdk.core.utils.RefUtils;
import com.apd.sdk.c2s.vg.show.AdConfig;
import com.apd.sdk.c2s.vg.show.BannerAdConfig;
import com.apd.sdk.c2s.vg.show.Banners;
import com.apd.sdk.c2s.vg.show.LoadAdCallback;
import com.apd.sdk.c2s.vg.show.PlayAdCallback;
import com.apd.sdk.c2s.vg.show.VgBanner;
import com.apd.sdk.c2s.vg.show.error.VgException;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

public class BannerAd
        extends AdBannerWrapBase {

    /**
     * Set only by getAdView and released in onDestroy; when no banner is playable, getAdView
     * returns whatever this already holds, which is null before any successful fetch.
     */
    private VgBanner banner;

    @Override
    public void initSdk(String appId, String platformId, final AdCallback callback) {
        // Same initializer as InterstitialAd; the platform's init params string is decoded there
        // into the app bundle, key and version.
        SdkIniter.init(getContext(), getIntegrationHandler().platformConfig.initParams, appId, callback);
    }

    @Override
    public void createNetworkAd(AdConfig2 config) throws Exception {
        // Only logs the slot and placement ids; the banner itself is fetched later in getAdView.
        logD(StringFog.decrypt(new byte[] {}, new byte[] {}) + getSlotId() +
                StringFog.decrypt(new byte[] {}, new byte[] {}) + getPlacementId());
    }

    @Override
    public void loadNetworkAd() throws Exception {
        Class<?> listenerCls =
                RefUtils.getClass(StringFog.decrypt(new byte[] {}, new byte[] {}));
        // If the load callback interface cannot be resolved, no request is made and the failure is
        // reported at once instead of throwing.
        if (listenerCls == null) {
            callbackAdRequestOrLoadFailed(null, StringFog.decrypt(new byte[] {}, new byte[] {}), true);
        } else {
            // The load callback interface is resolved at runtime and implemented through a proxy
            Object listener = RefUtils.newInterfaceInstance(listenerCls, new InvocationHandler() {
                @Override
                public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                    String name = method.getName();
                    // The first decoded name is the load-success notice, but fill is reported only
                    // if a BANNER-size ad is actually playable, so a success without a ready ad
                    // becomes a load failure.
                    if (name.equals(StringFog.decrypt(new byte[] {}, new byte[] {}))) {
                        if (Banners.canPlayAd(getPlacementId(), AdConfig.AdSize.BANNER)) {
                            callbackThirdAdFillAndLoadSuccess(null);
                        } else {
                            callbackAdRequestOrLoadFailed(null, StringFog.decrypt(new byte[] {}, new byte[] {}), true);
                        }
                    } else if (name.equals(StringFog.decrypt(new byte[] {}, new byte[] {}))) {
                        // The second decoded name is the load-error notice; any other callback
                        // method is ignored and gets null back.
                        callbackAdRequestOrLoadFailed(null, StringFog.decrypt(new byte[] {}, new byte[] {}), true);
                    }
                    return null;
                }
            });

            BannerAdConfig adConfig = new BannerAdConfig();
            // This size must match the AdSize passed to canPlayAd and getBanner, or the readiness
            // checks would look for a different banner.
            adConfig.setAdSize(AdConfig.AdSize.BANNER);
            // The cast succeeds only if the resolved interface is LoadAdCallback or extends it.
            Banners.loadBanner(getPlacementId(), adConfig, (LoadAdCallback) listener);
        }
    }

    @Override
    public View getAdView() throws Exception {
        // Without a playable banner no play listener is built and no new banner is fetched.
        if (Banners.canPlayAd(getPlacementId(), AdConfig.AdSize.BANNER)) {
            Object listener = RefUtils.newInterfaceInstance(RefUtils.getClass(StringFog.decrypt(new byte[] {}, new byte[] {})), new InvocationHandler() {
                @Override
                public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                    // Logs every callback by name; args is appended as the array reference, not
                    // its contents.
                    logI(StringFog.decrypt(new byte[] {}, new byte[] {}) + method.getName() + StringFog.decrypt(new byte[] {}, new byte[] {}) + args);
                    String name = method.getName();
                    if (name.equals(StringFog.decrypt(new byte[] {}, new byte[] {}))) {
                        callbackAdClicked(null);
                    } else if (name.equals(StringFog.decrypt(new byte[] {}, new byte[] {}))) {
                        callbackAdExposure(null);
                    } else if (name.equals(StringFog.decrypt(new byte[] {}, new byte[] {}))) {
                        // The play-error notice carries a VgException as its second argument,
                        // whose message is appended to the failure text.
                        callbackAdExposureFailed(StringFog.decrypt(new byte[] {}, new byte[] {}) +
                                ((VgException) args[1]).getMessage());
                    }
                    return null;
                }
            });
            // Fetching the banner binds the play callback, so click and exposure events for this
            // view arrive through the proxy above.
            banner = Banners.getBanner(getPlacementId(), AdConfig.AdSize.BANNER, (PlayAdCallback) listener);
        }
        return banner;
    }

    @Override
    public void onDestroy() throws Exception {
        // Base cleanup runs first, then the network banner is destroyed.
        super.onDestroy();
        // Covers a destroy when getAdView never stored a banner.
        if (banner != null) {
            banner.destroyAd();
        }
    }
}
